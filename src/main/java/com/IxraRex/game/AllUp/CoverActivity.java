/*
 * Runs the title screen. onCreate sets up a full-screen layout, loads stored progress and sends
 * every button's clicks to one shared CoverClickListener, while static helpers that take the
 * activity start GameActivity with a "level" extra, open the Scoreloop leaderboard or
 * MoreActivity, or flip the stored music flag. The displayed total is the sum of the per-level
 * "score<i>" entries and is rebuilt in onResume, so it reflects scores saved while a game ran.
 * ScoreStore holds the progress shared with GameActivity, such as the max level and the music
 * flag.
 */
package com.IxraRex.game.AllUp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.IxraRex.game.basic.PaintHelper;
import com.IxraRex.game.basic.ScoreStore;
import com.IxraRex.game.basic.SoundPlayer;
import com.IxraRex.game.basic.SoundPlayerFactory;
import com.lifecycle.monitor.LifecycleMonitor;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.text.DecimalFormat;

public class CoverActivity extends Activity implements OnScoreSubmitObserver {
	ScoreStore gameData = new ScoreStore();
	int totalScore = 0;
	
	private AdBanner adHelper = new AdBanner();
	
	/**
	 * This is static, so the player obtained in onCreate outlives the activity instance; onResume
	 * relies on it having been set there.
	 */
	private static SoundPlayer soundManager;
	private TextView scoreView; 
	ImageView musicView;
	
	
	private DecimalFormat scoreFormat = new DecimalFormat("###0");
	String publisherId = "YOUR_PUBLISHER_ID"; 
	private Recommendation recommendManager = new Recommendation();
	
	private View.OnClickListener clickListener = new CoverClickListener(this);
	
	
	//Reset progress and start from the first level
	static void startQuickGame(CoverActivity activity)
	{
		// Setting the max level to 0 also makes a later continueGame start at level 0.
		ScoreStore.setMaxLevel(0);
		Intent intent = new Intent(activity, GameActivity.class);
		intent.putExtra("level", 0);
		activity.startActivity(intent);
	}
	
	//Continue from the last unlocked level
	static void continueGame(CoverActivity activity)
	{
		// Turns the stored max level into a start index by subtracting one, so 3 gives level 2; 0
		// is special-cased so the index never goes negative.
		int level;
		if (ScoreStore.getMaxLevel() == 0) {
			level = 0;
		}
		else
		{
			level = ScoreStore.getMaxLevel() - 1;
		}
		Intent intent = new Intent(activity, GameActivity.class);
		intent.putExtra("level", level);
		activity.startActivity(intent);
	}
	
	static void showLeaderboard(CoverActivity activity)
	{
		Intent intent = new Intent(activity, LeaderboardsScreenActivity.class);
		// The observer is registered before the submit so the result reaches this activity; the
		// submitted value is the summed total score as a Double.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(activity);
		ScoreloopManagerSingleton.get().onGamePlayEnded(Double.valueOf(activity.totalScore));
		activity.startActivity(intent);
	}
	
	static void toggleMusic(CoverActivity activity)
	{
		// Flips the stored flag, then reads it back to pick the icon: music_1 when music is on,
		// music_2 when it is off.
		ScoreStore.setMusicEnabled(activity, !ScoreStore.isMusicEnabled(activity));
		if (ScoreStore.isMusicEnabled(activity)) {
			activity.musicView.setBackgroundResource(R.drawable.music_1);
		}
		else
		{
			activity.musicView.setBackgroundResource(R.drawable.music_2);
		}
	}
	
	protected final void openMoreGames()
	{
		startActivity(new Intent(this, MoreActivity.class));
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Do not warrant a title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Do no show the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.cover);
		
		adHelper.init(this);
		
		//Load progress
        ScoreStore.load(this);
		// Progress is loaded before the score loop below reads the per-level entries.
		AppInitializer.init(this);
		
		PaintHelper.setup(getWindow().getDecorView());
		
		//Load up the sound player
		soundManager = SoundPlayerFactory.get(this);
		
		musicView = findViewById(R.id.MusicView);    
		
		findViewById(R.id.quick_start).setOnClickListener(clickListener);
	    findViewById(R.id.load).setOnClickListener(clickListener);
	    findViewById(R.id.moregame).setOnClickListener(clickListener);
	    findViewById(R.id.submit).setOnClickListener(clickListener);
	    findViewById(R.id.MusicView).setOnClickListener(clickListener);
		
	    if(ScoreStore.isMusicEnabled(this)) {
	    	musicView.setBackgroundResource(R.drawable.music_1);		
	    }
	    else
	    {
	    	musicView.setBackgroundResource(R.drawable.music_2);
	    }
		
		//Display the total score of all levels on main page
		for (int i = 0; i <= LevelMaps.maxLevel; i++){
			totalScore = totalScore + ScoreStore.getScore("score" + String.valueOf(i));
			
		}
				
		scoreView = findViewById(R.id.ScoreView);
		scoreView.setText(String.valueOf(totalScore));
		
		recommendManager.refresh();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Clears the shared ad flag so that GameActivity's nextStage requests an ad again.
		LevelMaps.adLoaded = false;
				
		LifecycleMonitor.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		LevelMaps.adLoaded = false;
		
		// The total is reset before re-summing because it still holds the earlier sum and would
		// otherwise double.
		totalScore = 0;
		for (int i = 0; i <= LevelMaps.maxLevel; i++){
			totalScore = totalScore + ScoreStore.getScore("score" + String.valueOf(i));
			
		}
		scoreView.setText(String.valueOf(totalScore));
		
		LifecycleMonitor.onResume(this);
		
		// Silences any sound or music left running from the game screen.
		soundManager.stopSounds();
		
		soundManager.stopMusic();
		
	}
}
