package com.IxraRex.game.basic;

import android.content.Context;

//Hands out the one shared SoundPlayer of the application
public final class SoundPlayerFactory {

	private static SoundPlayer player;

	public static synchronized SoundPlayer get(Context context) {
		Context app = context.getApplicationContext();
		if (player == null || player.context != app) {
			player = new SoundPlayer(app);
		}
		return player;
	}
}
