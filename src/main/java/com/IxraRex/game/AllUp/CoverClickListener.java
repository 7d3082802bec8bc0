/*
 * Maps a click on a cover-screen button, by its view id, to the matching CoverActivity action. A
 * click from any other id does nothing.
 */
package com.IxraRex.game.AllUp;

import android.view.View;

final class CoverClickListener implements View.OnClickListener {

	private final CoverActivity activity;

	CoverClickListener(CoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.quick_start) {
			CoverActivity.startQuickGame(activity);
		}
		else if (id == R.id.load) {
			CoverActivity.continueGame(activity);
		}
		else if (id == R.id.moregame) {
			activity.openMoreGames();
		}
		else if (id == R.id.submit) {
			CoverActivity.showLeaderboard(activity);
		}
		else if (id == R.id.MusicView) {
			CoverActivity.toggleMusic(activity);
		}
	}
}
