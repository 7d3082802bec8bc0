/*
 * Robolectric tests of the cover screen in landscape. Each test builds CoverActivity, clicks its
 * buttons by id and checks three things: stored progress in ScoreStore, the music icon and score
 * text, and the intent each button starts. A test can follow that intent into the leaderboard or
 * the more-games page.
 */
package com.IxraRex.game.AllUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.IxraRex.game.basic.ScoreStore;
import com.IxraRex.game.basic.SoundEffect;
import com.IxraRex.game.basic.SoundPlayerFactory;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class CoverActivityTest {

	/**
	 * Each test gets a fresh controller, so later pause and resume calls reach the same activity
	 * that start returned.
	 */
	private final ActivityController<CoverActivity> controller = Robolectric.buildActivity(CoverActivity.class);

	private CoverActivity start() {
		return controller.setup().get();
	}

	private Intent click(CoverActivity cover, int id) {
		cover.findViewById(id).performClick();
		// This returns null when the click started no activity.
		return shadowOf(cover).getNextStartedActivity();
	}

	@Test
	public void coverShowsStoredTotalSummedAfreshOnResume() {
		CoverActivity cover = start();
		assertEquals("0", ((TextView) cover.findViewById(R.id.ScoreView)).getText().toString());
		// With nothing stored, music is on and shows the music_1 icon.
		assertEquals(R.drawable.music_1, shadowOf(cover.musicView.getBackground()).getCreatedFromResId());
		ScoreStore.saveScore(7, "score0");
		// Score keys are "score" plus the stage index. The cover total sums them over every stage,
		// here 7 + 5 = 12.
		ScoreStore.saveScore(5, "score" + LevelMaps.maxLevel);
		controller.pause().resume();
		// It is still 12 after two resumes, so each resume sums afresh instead of adding to the
		// shown total.
		controller.pause().resume();
		assertEquals("12", ((TextView) cover.findViewById(R.id.ScoreView)).getText().toString());
	}

	@Test
	public void quickStartResetsProgressAndOpensStageZero() {
		CoverActivity cover = start();
		ScoreStore.setMaxLevel(6);
		Intent intent = click(cover, R.id.quick_start);
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// Quick start always opens stage 0 and resets the stored max level to 0, even though 6 was
		// unlocked.
		assertEquals(0, intent.getIntExtra("level", -1));
		assertEquals(0, ScoreStore.getMaxLevel());
	}

	@Test
	public void continueOpensLastUnlockedStage() {
		CoverActivity cover = start();
		// Continue opens max level - 1. With nothing unlocked it still opens 0, and a stored 5
		// gives stage 4.
		assertEquals(0, click(cover, R.id.load).getIntExtra("level", -1));
		ScoreStore.setMaxLevel(5);
		assertEquals(4, click(cover, R.id.load).getIntExtra("level", -1));
	}

	@Test
	public void musicToggleFlipsSettingIconAndSilencesGame() throws Exception {
		CoverActivity cover = start();
		click(cover, R.id.MusicView);
		assertEquals(false, ScoreStore.isMusicEnabled(cover));
		assertEquals(R.drawable.music_2, shadowOf(cover.musicView.getBackground()).getCreatedFromResId());
		// The effect goes through the shared factory player, whose pool is read by reflection;
		// muted, the touch sound is never played.
		SoundPlayerFactory.get(cover).play(SoundEffect.Touch);
		assertEquals(false, shadowOf(GameActivityTest.soundPool(cover)).wasResourcePlayed(R.raw.touch));
		click(cover, R.id.MusicView);
		assertEquals(true, ScoreStore.isMusicEnabled(cover));
		assertEquals(R.drawable.music_1, shadowOf(cover.musicView.getBackground()).getCreatedFromResId());
	}

	@Test
	public void leaderboardShowsHandedInTotal() {
		CoverActivity cover = start();
		ScoreStore.saveScore(42, "score1");
		// Resume recomputes the total, and that total is what the submit button hands to the
		// leaderboard: 42 here.
		controller.pause().resume();
		Intent intent = click(cover, R.id.submit);
		assertEquals(LeaderboardsScreenActivity.class.getName(), intent.getComponent().getClassName());
		ViewGroup content = Robolectric.buildActivity(LeaderboardsScreenActivity.class, intent).setup().get()
				.findViewById(android.R.id.content);
		assertEquals("42", ((ListView) content.getChildAt(0)).getAdapter().getItem(0));
	}

	@Test
	public void moreGamesLoadsPageAndFinishesOnLeave() {
		CoverActivity cover = start();
		Intent intent = click(cover, R.id.moregame);
		ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class, intent).setup();
		WebView webView = (WebView) more.get().findViewById(R.id.WebView);
		// The more-games page loads a URL ending in indexun.htm, and pausing that screen finishes
		// it.
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("indexun.htm"));
		more.pause();
		assertTrue(more.get().isFinishing());
	}
}
