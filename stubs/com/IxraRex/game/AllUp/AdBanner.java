// Stand-in for the ad network's banner: it shows a plain banner of its own in the activity's ad
// layout and fetches nothing.
package com.IxraRex.game.AllUp;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.ViewGroup;

public class AdBanner {

	private ViewGroup adLayout;

	public void init(Activity activity) {
		adLayout = activity.findViewById(R.id.ad);
	}

	public void loadAd() {
		if (adLayout == null) {
			return;
		}
		if (adLayout.getChildCount() == 0) {
			TextView banner = new TextView(adLayout.getContext());
			banner.setText(R.string.ad);
			adLayout.addView(banner);
		}
		adLayout.setVisibility(View.VISIBLE);
	}

	//The close button shows while a banner shows
	public void bindImage(ImageView closeButton, GameBoardView gameLogic) {
		boolean shown = adLayout != null && adLayout.getVisibility() == View.VISIBLE;
		closeButton.setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
