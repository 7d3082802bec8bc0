package com.IxraRex.game.basic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapLoader {

	//Decodes a drawable at its pixel size, as the game draws on a fixed design space
	public static Bitmap load(Resources r, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(r, id, options);
	}

	//Loads ids[index] into cache[index] the first time it is asked for
	public static Bitmap loadCached(Resources r, Bitmap[] cache, int[] ids, int index) {
		if (cache[index] == null) {
			cache[index] = load(r, ids[index]);
		}
		return cache[index];
	}
}
