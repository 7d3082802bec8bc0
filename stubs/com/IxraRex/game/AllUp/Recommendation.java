// Stand-in for the cross-promotion service: refresh() makes one recommendation of its own
// available, fetching nothing.
package com.IxraRex.game.AllUp;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class Recommendation {

	public static boolean available = false;
	public static String mode = "0";
	public static Drawable icon;
	public static String title;
	public static String description;
	public static String link;

	public void refresh() {
		icon = new ColorDrawable(0xFF3060A0);
		title = "AllUp";
		description = "More stages soon";
		link = "market://details?id=com.IxraRex.game.AllUp";
		mode = "1";
		available = true;
	}
}
