// Stand-in for the analytics library's session monitor: it records each activity's sessions here
// and sends nothing anywhere.
package com.lifecycle.monitor;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class LifecycleMonitor {

	private static final Map<String, Long> sessionStarts = new HashMap<String, Long>();
	private static final Map<String, Long> sessionMillis = new HashMap<String, Long>();

	public static synchronized void onResume(Activity activity) {
		sessionStarts.put(activity.getLocalClassName(), SystemClock.uptimeMillis());
	}

	public static synchronized void onPause(Activity activity) {
		String name = activity.getLocalClassName();
		Long start = sessionStarts.remove(name);
		if (start != null) {
			Long total = sessionMillis.get(name);
			sessionMillis.put(name, (total == null ? 0 : total) + SystemClock.uptimeMillis() - start);
		}
	}
}
