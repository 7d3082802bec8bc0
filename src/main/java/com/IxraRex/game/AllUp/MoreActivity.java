/*
 * Shows a web page of other games in a WebView with an ad banner. onPause finishes the activity,
 * so it never stays in the back stack once left.
 */
package com.IxraRex.game.AllUp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.lifecycle.monitor.LifecycleMonitor;

public class MoreActivity extends Activity {
	
	public AdBanner adHelper = new AdBanner();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setTitle("More Bluefield Games");
		
		setContentView(R.layout.more);
		
		adHelper.init(this);
		
		WebView webView = findViewById(R.id.WebView);
		webView.loadUrl("http://games.bluefield.example/indexun.htm");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		LifecycleMonitor.onPause(this);
		
		// Because the activity finishes here, each visit creates a new instance and reloads the
		// page.
		finish();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		LifecycleMonitor.onResume(this);
	}

}
