package com.IxraRex.game.AllUp;

import android.view.View;

//The ad's close button hides the ad and itself
final class HideViewsClickListener implements View.OnClickListener {

	private final GameActivity activity;

	HideViewsClickListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.adLayout.setVisibility(View.GONE);
		activity.closeButton.setVisibility(View.GONE);
	}
}
