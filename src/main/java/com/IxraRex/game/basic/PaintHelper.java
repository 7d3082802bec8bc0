package com.IxraRex.game.basic;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

//The game's text style, for the canvas and for the window's text views
public final class PaintHelper {

	public static void setup(Paint paint) {
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public static void setup(View view) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
		}
		else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setup(group.getChildAt(i));
			}
		}
	}
}
