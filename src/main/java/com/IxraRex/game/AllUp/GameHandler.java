/*
 * Runs on the main looper, so GameActivity's panels change on the UI thread. The recommend message
 * shows the recommendation panel, and the game-over message shows the hint.
 */
package com.IxraRex.game.AllUp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class GameHandler extends Handler {

	private final GameActivity activity;

	GameHandler(GameActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.msg_recommend) {
			GameActivity.showRecommendation(activity);
		}
		else if (msg.what == R.id.msg_game_over) {
			GameActivity.showHint(activity);
		}
	}
}
