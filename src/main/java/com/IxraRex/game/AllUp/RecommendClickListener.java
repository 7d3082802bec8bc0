/*
 * Either button of the recommendation panel hides the panel. Cancel then posts the game-over
 * message, which shows the hint. Any other button opens Recommendation.link in a viewer.
 */
package com.IxraRex.game.AllUp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RecommendClickListener implements View.OnClickListener {

	private final GameActivity activity;

	RecommendClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.recommendLayout.setVisibility(View.GONE);
		if (v.getId() == R.id.r_cancel) {
			activity.handler.sendEmptyMessage(R.id.msg_game_over);
		}
		else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Recommendation.link)));
		}
	}
}
