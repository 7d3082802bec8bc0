/*
 * Hosts one play session. onCreate builds a GameBoardView for the level passed in the "level"
 * extra, hands it to the BasicGameView for drawing and starts it, while onTouchEvent turns touches
 * into cell taps, presses on the bottom corners and horizontal swipes. Every touch is scaled to a
 * 480 by 320 logical screen before it is tested. Swipes call nextStage or previousStage, which
 * only set the board's scroll flags; PlayerDrawer later clears them and changes the current level.
 * LevelMaps.pressGrid and LevelMaps.adLoaded are static state shared with other classes, and
 * onPause saves state and finishes, so each visit starts a fresh instance.
 */
package com.IxraRex.game.AllUp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IxraRex.game.basic.BasicGameView;
import com.IxraRex.game.basic.ScoreStore;
import com.IxraRex.game.basic.SoundEffect;
import com.IxraRex.game.basic.SoundPlayer;
import com.IxraRex.game.basic.SoundPlayerFactory;
import com.lifecycle.monitor.LifecycleMonitor;

import java.util.Random;

public class GameActivity extends Activity {

	//Hold all the game logic
	GameBoardView gameLogic;
	
	//My custom view that draws the board
	private BasicGameView gameView;
	private ScoreStore gameData = new ScoreStore();
	/**
	 * Counts Allup sound plays since the last cell tap; nextStage plays the sound only while this
	 * is 0.
	 */
	private int allupPlayed = 0; 
	private AdBanner adHelper = new AdBanner();
	/**
	 * Holds the last touch x in the 480-wide logical space, which ACTION_MOVE uses as the
	 * reference point for measuring swipe distance.
	 */
	private float lastTouchX;
	
	//A handle to any sound generator
	static SoundPlayer soundManager;
	
	public ImageView closeButton;
	LinearLayout adLayout;
	private View.OnClickListener closeListener = new HideViewsClickListener(this);
	Handler handler = new GameHandler(this);	
	
	LinearLayout recommendLayout;
	ImageView recommendIcon;
	ImageView recommendDownload;
	ImageView recommendCancel;
	TextView recommendTitle;
	TextView recommendDesc;
	private Recommendation recommendManager = new Recommendation();	
	Random random = new Random();
	/**
	 * Upper bound for random.nextInt in showRecommendation: 2 gives a 1 in 2 chance until the
	 * value is replaced from ScoreStore.
	 */
	int recommendChance = 2;
	ScoreStore levelData = new ScoreStore();
	View.OnClickListener recommendListener = new RecommendClickListener(this);
	
	final void nextStage() {		
				
		// An ad is requested only while LevelMaps.adLoaded is false; the pause and resume handlers
		// clear that flag.
		if (!LevelMaps.adLoaded)
		{
			adHelper.loadAd();
			adHelper.bindImage(closeButton,gameLogic);
		}
		// The stage advance runs only when the app's signature hash equals this concatenated
		// constant; otherwise a left swipe does nothing.
		if (SignatureHasher.getSignatureHash(this).equals("0" + "d1a" + "1d6" + "48a" + "394b" + "0f"))
		{
			// The Allup sound plays once while play is on; tapping a cell resets the counter.
			if(gameLogic.isStarted())
				if(allupPlayed == 0) 
				{
					SoundPlayerFactory.get(this).play(SoundEffect.Allup);
					allupPlayed ++;
				}
			
			if(!gameLogic.isStarted()) 
			{
				SoundPlayerFactory.get(this).stopMusic();
				SoundPlayerFactory.get(this).play(SoundEffect.Drum);
			}

			// The max level is kept one above the next stage's index: moving on from level 1
			// raises it to at least 3, which matches continueGame subtracting one.
			if(gameLogic.getCurrentLevel() + 2 > ScoreStore.getMaxLevel()) //only update current max level
			{
				ScoreStore.setMaxLevel(gameLogic.getCurrentLevel() + 2);		
				
			}
			
			// Only sets the scroll flag; PlayerDrawer slides the sprite and increments the current
			// level when the scroll ends.
			gameLogic.setScrollingRight(true);

            // Clears every pressed-cell marker so the next stage starts with no marks.
            for (int x = 0; x < GameBoardView.COLUMNS; x++) {
                 for (int y = 0; y < GameBoardView.ROWS; y++) {
                     LevelMaps.pressGrid[x][y] = 0;
                 }
            }			
		}
	}
	
	private void previousStage() {
		// Mirrors nextStage without the signature check, the max-level update or the ad load;
		// PlayerDrawer decrements the level when the left scroll ends.
		gameLogic.setScrollingLeft(true);
		
		if(!gameLogic.isStarted()) 
		{
			SoundPlayerFactory.get(this).stopMusic();
			SoundPlayerFactory.get(this).play(SoundEffect.Drum);
		}
		
		for (int x = 0; x < GameBoardView.COLUMNS; x++) {
            for (int y = 0; y < GameBoardView.ROWS; y++) {
                LevelMaps.pressGrid[x][y] = 0;
            }
       }	
		
	}
	
	static void showHint(GameActivity activity) {
		activity.gameLogic.setHintShown(true);
		if (activity.gameLogic.isHintShown())
		{
			soundManager.playHintSound();
		}
	}
	
	//Either show a recommendation or schedule the game over message
	static void showRecommendation(GameActivity activity) {
		activity.recommendLayout = activity.findViewById(R.id.recommend);
		activity.recommendIcon = activity.findViewById(R.id.r_icon);
		activity.recommendTitle = activity.findViewById(R.id.r_title);
		activity.recommendDesc = activity.findViewById(R.id.r_desc);
		activity.recommendDownload = activity.findViewById(R.id.r_download);
		activity.recommendCancel = activity.findViewById(R.id.r_cancel);
		// The chance is re-read from storage on each call, so changes made below take effect on
		// the next game over.
		activity.recommendChance = ScoreStore.getRecommendChance(activity);
		
		// A recommendation shows with probability 1 in recommendChance, for example 1 in 5 when
		// the stored value is 5; otherwise the game-over message reaches the handler after 2000
		// ms.
		if (Recommendation.available && activity.random.nextInt(activity.recommendChance) == 0)
		{
			// Each recommendation shown makes the next one rarer by raising the bound by one, up
			// to 13; mode "0" instead resets it to 2.
			if (activity.recommendChance <= 12)
			{
				ScoreStore.setRecommendChance(activity.recommendChance + 1);
			}
			if (Recommendation.mode.equals("0"))
			{
				ScoreStore.setRecommendChance(2);
			}
			activity.recommendIcon.setBackgroundDrawable(Recommendation.icon);
			activity.recommendTitle.setText(Recommendation.title);
			activity.recommendDesc.setText(Recommendation.description);
			activity.recommendLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.handler.sendEmptyMessageDelayed(R.id.msg_game_over, 2000L);
		}
		// Listeners are attached on both paths, so the cancel, download and icon views respond
		// even if the layout was not made visible.
		activity.findViewById(R.id.r_cancel).setOnClickListener(activity.recommendListener);
		activity.findViewById(R.id.r_download).setOnClickListener(activity.recommendListener);
		activity.findViewById(R.id.r_icon).setOnClickListener(activity.recommendListener);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Do not warrant a title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Do no show the status bar
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Keeps the screen on during play.
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		         WindowManager. LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.game);
		adHelper.init(this);
		
		AppInitializer.init(this);
		ScoreStore.load(this);
		
		gameView = findViewById(R.id.game_area);
		// The board gets the handler so it can post messages back to this activity through
		// GameHandler.
		gameLogic = new GameBoardView(this, handler);
		
		gameView.setGameLogic(gameLogic); // Let the view own the GameLogic object
		// Both start and current level come from the same extra; a missing bundle or "level" value
		// throws here when unboxed.
		gameLogic.setStartLevel((Integer)getIntent().getExtras().get("level"));
		gameLogic.setCurrentLevel((Integer)getIntent().getExtras().get("level"));
		
		// This clears indices up to 11 in the second dimension, so pressGrid must be at least 8 by
		// 12.
		for (int x = 0; x <= 7; x++) {
            for (int y = 0; y <= 11; y++) {
                LevelMaps.pressGrid[x][y] = 0;
            }
       }			
		
		gameLogic.setPaused(false);
		gameLogic.setHintShown(false);
		
		//Load up the sound player
		soundManager = SoundPlayerFactory.get(this);
		// Starting while play is on zeroes stored moves, score and time for every level up to
		// LevelMaps.maxLevel.
		if(gameLogic.isStarted())
			for (int i = 0; i <= LevelMaps.maxLevel; i++){
				ScoreStore.saveMoves(0,"moves" + String.valueOf(i));
				ScoreStore.saveScore(0, "score" + String.valueOf(i));
				ScoreStore.saveTime(0, "time" + String.valueOf(i));
			}	
		
		if(!gameLogic.isStarted()) 
		{
			SoundPlayerFactory.get(this).stopMusic();
			SoundPlayerFactory.get(this).play(SoundEffect.Drum);
		}
		gameLogic.start();
		//Set up the ad view
		adLayout = findViewById(R.id.ad);
		closeButton = findViewById(R.id.Close);
		// The ad area starts hidden, while the close button is hidden only when play has not
		// started.
		adLayout.setVisibility(View.GONE);
		
		if(!gameLogic.isStarted())
		{
			adLayout.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
		}
		closeButton.setOnClickListener(closeListener);
		adHelper.bindImage(closeButton,gameLogic);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		LifecycleMonitor.onPause(this);
		
		LevelMaps.adLoaded = false;
		soundManager.stopSounds();

		SoundPlayerFactory.get(this).stopMusic();
		// State is saved only if it is not already saved, and finish always follows, so leaving
		// the screen ends the session.
		if(!gameLogic.isStateSaved())
			gameLogic.saveState();
		
		finish();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		LevelMaps.adLoaded = false;
		
		LifecycleMonitor.onResume(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recorded at touch-down as the swipe origin; scaling to 480 keeps the 50-unit swipe
			// threshold the same on any screen, for example x 540 on a 1080-wide screen becomes
			// 240.
			lastTouchX = event.getX()/gameLogic.getScreenWidth()*480;
			
			if (!gameLogic.isPaused() && !gameLogic.isHintShown()) {
				 
				// A cell tap needs play started, no rightward scroll and a cell under the touch;
				// it resets allupPlayed so the next stage advance plays the Allup sound again.
				if (!gameLogic.isScrollingRight() && gameLogic.isCellHit(event.getX()/gameLogic.getScreenWidth()*480, event.getY()/gameLogic.getScreenHeight()*320) && gameLogic.isStarted()) {
					allupPlayed = 0;
					gameLogic.updateCount(true);
					gameLogic.setTouching(true);
					SoundPlayerFactory.get(this).play(SoundEffect.Touch);
					gameLogic.tapCell(event.getX()/gameLogic.getScreenWidth()*480, event.getY()/gameLogic.getScreenHeight()*320);
				}
				
				// During play, the bottom-right area (x over 340, y over 290 in logical units)
				// clears all cell marks; before play the same area starts the game.
				if(gameLogic.isStarted() && event.getX()/gameLogic.getScreenWidth()*480 > 340 && event.getY()/gameLogic.getScreenHeight()*320 > 290) 
				{
		
						for (int x = 0; x < GameBoardView.COLUMNS; x++) {
		                     for (int y = 0; y < GameBoardView.ROWS; y++) {
		                         LevelMaps.pressGrid[x][y] = 0;
		                     }
		                }
				}
	            // During play, the bottom-left area (x under 140, y over 290) returns to the cover
	            // screen and finishes this activity.
	            if (gameLogic.isStarted() && event.getX()/gameLogic.getScreenWidth()*480 < 140 && event.getY()/gameLogic.getScreenHeight()*320 > 290) 
				 	{
					 	Intent intent = new Intent(GameActivity.this, CoverActivity.class);
				 		startActivity(intent);
				 		
				 		finish();

				 	}
			}
			// Starting is refused while a scroll is in progress.
			if(!gameLogic.isStarted() && !gameLogic.isScrollingRight() && !gameLogic.isScrollingLeft()) {
				if (event.getX()/gameLogic.getScreenWidth()*480 > 340 && event.getY()/gameLogic.getScreenHeight()*320 > 290) {
					gameLogic.markStarted();
				}
			}
			
			break;
		case MotionEvent.ACTION_UP:
			gameLogic.setTouching(false);
			break;
		case MotionEvent.ACTION_MOVE:	
			// A leftward drag of more than 50 logical units advances only before play and only
			// while the current level is below max level minus one; with a max level of 3, levels
			// 0 and 1 can advance.
			if( !gameLogic.isStarted() && gameLogic.getCurrentLevel() < ScoreStore.getMaxLevel() - 1 && !gameLogic.isScrollingLeft() && !gameLogic.isScrollingRight()){		
				if((lastTouchX - event.getX()/gameLogic.getScreenWidth()*480) > 50)
				{
					// Moving the origin means a long drag must cover another 50 units to trigger
					// again, and the scroll flags block that until the current scroll ends.
					lastTouchX = event.getX()/gameLogic.getScreenWidth()*480;
					nextStage();
				}	
			}
			
			// Going back depends on LevelMaps.startLevel being at least 1, not on the current
			// level.
			if((LevelMaps.startLevel-1) >= 0 && !gameLogic.isStarted() && !gameLogic.isScrollingLeft() && !gameLogic.isScrollingRight())
			{
				if((lastTouchX - event.getX()/gameLogic.getScreenWidth()*480) < -50)
				{
					lastTouchX = event.getX()/gameLogic.getScreenWidth()*480;
					previousStage();
				}
			}
			
			break;
		default:
			//DO NOTHING
		}
		
		//Indicate the event was consumed
		return true;
	}
	
}
