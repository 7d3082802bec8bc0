// Stand-in for the analytics library's session monitor: the game reports each activity's pause and
// resume to it, and it sends nothing anywhere.
package com.lifecycle.monitor;

import android.app.Activity;

public final class LifecycleMonitor {

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
