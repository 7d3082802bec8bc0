/*
 * End-to-end Robolectric tests of the play screen, drawn natively in landscape. Each test reaches
 * GameActivity through the cover's continue button. It drives the game with touches given in the
 * 480 x 320 design space and moves the main looper's clock. It then reads drawn pixels, the texts
 * the game logic draws, stored progress and played sounds. Colours are sampled at fixed points
 * against the constants. A cell is sampled at its centre, from the board's left 160, top 20 and
 * cell size 24.
 */
package com.IxraRex.game.AllUp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.IxraRex.game.basic.ScoreStore;
import com.IxraRex.game.basic.SoundPlayer;
import com.IxraRex.game.basic.SoundPlayerFactory;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

	//Colours of the placeholder art and of the board
	private static final int BACKGROUND = 0xFF203040, START = 0xFF30A030, RESET = 0xFFD07020, MENU = 0xFF7040A0,
			ARROW = 0xFFFF8040, DIGIT = 0xFF303030, STAGE = 0xFFFFD040, STAND = 0xFFF08080, SQUAT = 0xFFC04060,
			SUCCESS = 0xFF20C060, GAME_OVER = 0xFFC02020, CONGRATULATE = 0xFFE0B000, COMING_SOON = 0xFF2060C0,
			UP = 0xFFE8E8E8, DOWN = 0xFF3060A0, HINT = 0xFFE02020;

	private ActivityController<GameActivity> controller;
	private GameActivity game;

	/**
	 * Reads SoundPlayer's private soundPool from the shared factory player by reflection, so
	 * ShadowSoundPool can tell which raw resources were played. CoverActivityTest uses it too.
	 */
	static SoundPool soundPool(Context context) throws Exception {
		Field field = SoundPlayer.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(SoundPlayerFactory.get(context));
	}

	//From the launcher: the cover's continue opens the last unlocked stage, max level - 1
	private GameActivity open(int maxLevel) {
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		// Gives the package one fixed signature, which the swipe and hash tests depend on.
		shadowOf(cover.getPackageManager()).getInternalMutablePackageInfo(cover.getPackageName()).signatures =
				new Signature[] { new Signature("0102") };
		// Stored before the click because continue reads it when clicked. For example, open(3)
		// opens stage 2.
		ScoreStore.setMaxLevel(maxLevel);
		cover.findViewById(R.id.load).performClick();
		controller = Robolectric.buildActivity(GameActivity.class, shadowOf(cover).getNextStartedActivity()).setup();
		game = controller.get();
		// One frame is drawn before any test acts.
		frame();
		return game;
	}

	//A touch at a design-space point, scaled to the screen
	private void touch(int action, float x, float y) {
		View view = game.findViewById(R.id.game_area);
		// Multiplying by the view's size undoes BasicGameView's scale, so the game logic gets the
		// design point back.
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * view.getWidth() / 480, y * view.getHeight() / 320, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void tapCell(int column, int row) {
		// Each cell centre is 12 past its corner. For example, cell (3, 5) is tapped at 244, 152.
		tap(172 + 24 * column, 32 + 24 * row);
	}

	private void swipe(float fromX, float toX) {
		touch(MotionEvent.ACTION_DOWN, fromX, 150);
		touch(MotionEvent.ACTION_MOVE, toX, 150);
		touch(MotionEvent.ACTION_UP, toX, 150);
	}

	private Bitmap frame() {
		View view = game.findViewById(R.id.game_area);
		// The bitmap has the view's real size; at() scales design points onto it.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	//The texts one frame of the game logic draws
	private List<String> texts() {
		List<String> texts = new ArrayList<>();
		// The Canvas subclass records each drawText string in draw order and draws nothing to the
		// list otherwise.
		game.gameLogic.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	//The pixel at a design-space point
	private static int at(Bitmap bitmap, int x, int y) {
		return bitmap.getPixel(x * bitmap.getWidth() / 480, y * bitmap.getHeight() / 320);
	}

	private static int cell(Bitmap bitmap, int column, int row) {
		return at(bitmap, 172 + 24 * column, 32 + 24 * row);
	}

	private static void later(long millis) {
		// Advances the main looper's clock and runs every message due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	//Moves the clock to a time since the game started; each drawn frame also moves it a little
	private void until(long elapsedMillis) {
		// For example, at 5000 ms elapsed, until(8500) moves the clock on by 3500.
		later(elapsedMillis - game.gameLogic.getElapsedMillis());
	}

	private ShadowSoundPool sounds() throws Exception {
		return shadowOf(soundPool(game));
	}

	private void startStage() {
		// The bottom-right button starts a stage before play, and resets the board once play has
		// started.
		tap(400, 305);
	}

	private void recommendIf(boolean shown) {
		// nextInt returns 0 for any bound to show the recommendation, and 1 to skip it.
		game.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return shown ? 0 : 1;
			}
		};
	}

	@Test
	public void stageScreenShowsArrowsStageNumberStartAndPlayer() {
		open(3);
		Bitmap stage = frame();
		assertEquals(2, game.gameLogic.getCurrentLevel());
		// The sampled points are both arrows, the stage-number digit, the stage label, the start
		// button and the standing player.
		assertArrayEquals(new int[] { ARROW, ARROW, DIGIT, STAGE, START, STAND },
				new int[] { at(stage, 25, 160), at(stage, 455, 160), at(stage, 302, 150), at(stage, 330, 150),
						at(stage, 350, 296), at(stage, 405, 225) });
		//The score board totals the stored scores of stages 0 to the current one
		ScoreStore.saveScore(10, "score0");
		ScoreStore.saveScore(20, "score1");
		ScoreStore.saveScore(30, "score2");
		// The total is 10 + 20 + 30 over stages 0 to 2, and it is the first text drawn.
		assertEquals("60", texts().get(0));
		open(0);
		// Stage 0 has no left arrow, so the background shows at x 25.
		assertEquals(BACKGROUND, at(frame(), 25, 160));
		open(10);
		stage = frame();
		// The last stage has no right arrow, and its number takes two digits, so x 326 holds a
		// digit.
		assertArrayEquals(new int[] { BACKGROUND, DIGIT, DIGIT },
				new int[] { at(stage, 455, 160), at(stage, 302, 150), at(stage, 326, 150) });
	}

	@Test
	public void rightSwipeScrollsBackOneStageAndStopsAtZero() {
		open(2);
		// A rightward swipe scrolls back toward stage 0.
		swipe(200, 300);
		assertTrue(game.gameLogic.isScrollingLeft());
		// Twenty-five frames add 25 × 40 = 1000 to the scroll distance, past the 960 at which the
		// scroll ends.
		for (int i = 0; i < 25; i++) {
			frame();
		}
		assertFalse(game.gameLogic.isScrollingLeft());
		assertEquals(0, game.gameLogic.getCurrentLevel());
		// At stage 0 a further back swipe does not scroll.
		swipe(200, 300);
		assertFalse(game.gameLogic.isScrollingLeft());
		assertEquals(0, game.gameLogic.getCurrentLevel());
	}

	@Test
	public void leftSwipeIsRefusedBySignatureCheckButLoadsAd() {
		open(3);
		ScoreStore.setMaxLevel(6);
		// With 6 unlocked, the forward swipe from stage 2 is still refused, yet the ad and its
		// close button appear.
		swipe(300, 200);
		frame();
		assertFalse(game.gameLogic.isScrollingRight());
		assertEquals(2, game.gameLogic.getCurrentLevel());
		assertEquals(View.VISIBLE, game.adLayout.getVisibility());
		assertEquals(View.VISIBLE, game.closeButton.getVisibility());
	}

	@Test
	public void closeButtonHidesAdAndItself() {
		open(3);
		ScoreStore.setMaxLevel(6);
		swipe(300, 200);
		game.closeButton.performClick();
		assertEquals(View.GONE, game.adLayout.getVisibility());
		assertEquals(View.GONE, game.closeButton.getVisibility());
	}

	@Test
	public void startButtonBeginsPlay() {
		open(0);
		// Starting turns the bottom-right button into reset, shows the menu button at the bottom
		// left, and sets the move count to 0.
		startStage();
		Bitmap play = frame();
		assertTrue(game.gameLogic.isStarted());
		assertEquals(0, game.gameLogic.getMoveCount());
		assertArrayEquals(new int[] { RESET, MENU }, new int[] { at(play, 350, 296), at(play, 5, 296) });
	}

	@Test
	public void pressFlipsCellAndNeighboursAndPlayerSquatsWhileFingerDown() throws Exception {
		open(0);
		startStage();
		// The finger goes down on cell (0, 0) and stays down; the move counts on touch down.
		touch(MotionEvent.ACTION_DOWN, 172, 32);
		Bitmap down = frame();
		assertTrue(sounds().wasResourcePlayed(R.raw.touch));
		assertEquals(1, game.gameLogic.getMoveCount());
		// The press turns (0, 0) and its right and lower neighbours down, leaves (1, 1) and (2, 0)
		// up, and squats the player.
		assertArrayEquals(new int[] { DOWN, DOWN, DOWN, UP, UP, SQUAT },
				new int[] { cell(down, 0, 0), cell(down, 1, 0), cell(down, 0, 1), cell(down, 1, 1), cell(down, 2, 0),
						at(down, 405, 260) });
		touch(MotionEvent.ACTION_UP, 172, 32);
		assertEquals(STAND, at(frame(), 405, 225));
		// A second press on (0, 0) cancels the first, so the cell is up again but the stage is not
		// solved.
		tapCell(0, 0);
		assertEquals(UP, cell(frame(), 0, 0));
		assertFalse(game.gameLogic.isStageCleared());
	}

	@Test
	public void clearingStageStoresTimeMovesScoreAndUnlocksNext() {
		open(0);
		startStage();
		// Thirty seconds pass before the solving press, so 69 seconds are left and stored as
		// time0.
		later(30000);
		frame();
		tapCell(3, 5);
		Bitmap cleared = frame();
		assertTrue(game.gameLogic.isStageCleared());
		assertEquals(SUCCESS, at(cleared, 240, 120));
		assertEquals(69, ScoreStore.getTime("time0"));
		// The score is time left minus moves, plus a stage bonus of 5 at stage 0.
		assertEquals(69 - ScoreStore.getMoves("moves0") + 5, ScoreStore.getScore("score0"));
		// Clearing stage 0 stores max level 0 + 2 = 2, which unlocks stage 1.
		assertEquals(2, ScoreStore.getMaxLevel());
	}

	@Test
	public void scoreIsAtLeastOnePlusStageBonusAndUnlockOnlyGrows() {
		open(2);
		ScoreStore.setMaxLevel(7);
		startStage();
		// At 98.5 s almost no time is left, so time minus moves is clamped to 1 before the bonus
		// of 10 at stage 1 is added.
		later(98500);
		frame();
		tapCell(2, 3);
		tapCell(5, 7);
		frame();
		assertEquals(1 + 2 * 5, ScoreStore.getScore("score1"));
		// The stored 7 stays, because 1 + 2 = 3 is not above it.
		assertEquals(7, ScoreStore.getMaxLevel());
	}

	@Test
	public void resetTableReturnsBoardToStageStart() {
		open(0);
		startStage();
		tapCell(0, 0);
		// After start the same point resets the board, zeroing every 12-cell column of pressGrid.
		tap(400, 305);
		assertEquals(UP, cell(frame(), 0, 0));
		for (int[] column : LevelMaps.pressGrid) {
			assertArrayEquals(new int[12], column);
		}
	}

	@Test
	public void mainMenuReturnsToCover() {
		open(0);
		startStage();
		// The bottom-left menu button starts the cover and finishes this screen.
		tap(60, 305);
		assertEquals(CoverActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void timeUpTicksLastTenSecondsThenGameOverAndHint() throws Exception {
		open(2);
		recommendIf(false);
		startStage();
		// The stage 1 solution is (2, 3) and (5, 7). These two presses leave (0, 0) extra and (5,
		// 7) missing, so the clock runs out.
		tapCell(0, 0);
		tapCell(2, 3);
		for (int second = 88; second <= 98; second++) {
			until(second * 1000 + 500);
			sounds().clearPlayed();
			frame();
			// A tick plays each second from 89.5 s to 98.5 s, but not at 88.5 s.
			assertEquals(second >= 89, sounds().wasResourcePlayed(R.raw.timeup));
		}
		// At 99.5 s the game is over: the game-over art and sound appear and play pauses.
		until(99500);
		Bitmap over = frame();
		assertEquals(GAME_OVER, at(over, 240, 130));
		assertTrue(sounds().wasResourcePlayed(R.raw.gameover));
		assertTrue(game.gameLogic.isPaused());
		// The hint appears between 1900 and 2100 ms after game over.
		later(1900);
		assertFalse(game.gameLogic.isHintShown());
		later(200);
		assertTrue(game.gameLogic.isHintShown());
		assertTrue(sounds().wasResourcePlayed(R.raw.hint));
		Bitmap hint = frame();
		// The stage plus player presses are 0 + 1 at (0, 0), so it carries a dot. At (2, 3) they
		// are 1 + 1, so it has none and is up. Cell (1, 0) is down from the extra press.
		assertArrayEquals(new int[] { HINT, UP, DOWN }, new int[] { cell(hint, 0, 0), cell(hint, 2, 3), cell(hint, 1, 0) });
	}

	@Test
	public void recommendationPanelCancelShowsHintAndDownloadOpensLink() {
		open(0);
		recommendIf(true);
		GameActivity.showRecommendation(game);
		assertEquals(View.VISIBLE, game.recommendLayout.getVisibility());
		// Cancel posts the game-over message; later(0) delivers it, which shows the hint.
		game.findViewById(R.id.r_cancel).performClick();
		later(0);
		assertEquals(View.GONE, game.recommendLayout.getVisibility());
		assertTrue(game.gameLogic.isHintShown());
		GameActivity.showRecommendation(game);
		game.findViewById(R.id.r_download).performClick();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Recommendation.link, view.getDataString());
		assertEquals(View.GONE, game.recommendLayout.getVisibility());
	}

	@Test
	public void clearingLastStageShowsCongratulationThenComingSoonThenRecommendation() {
		open(10);
		recommendIf(true);
		startStage();
		frame();
		// Each entry is a one-digit column, a comma and a row. These ten presses solve the last
		// stage, stage 9.
		for (String cell : "0,1 2,4 4,3 6,5 1,8 3,7 5,9 7,10 4,0 7,1".split(" ")) {
			tapCell(cell.charAt(0) - '0', Integer.parseInt(cell.substring(2)));
		}
		assertTrue(game.gameLogic.isAllStagesCleared());
		assertEquals(CONGRATULATE, at(frame(), 240, 100));
		// The unlock is capped at the stage count, 10, rather than 9 + 2 = 11.
		assertEquals(10, ScoreStore.getMaxLevel());
		// Coming soon appears after 7 s. After 9 s more, a frame queues the recommendation, which
		// later(0) delivers.
		later(7000);
		assertEquals(COMING_SOON, at(frame(), 240, 250));
		later(9000);
		frame();
		later(0);
		assertEquals(View.VISIBLE, game.recommendLayout.getVisibility());
		//Asked for once: cancelled, it stays hidden on later frames
		game.findViewById(R.id.r_cancel).performClick();
		frame();
		later(0);
		assertEquals(View.GONE, game.recommendLayout.getVisibility());
	}

	@Test
	public void leavingSavesStateOnceAndFinishes() {
		open(0);
		// Pausing saves the state, ends the frame loop and finishes the screen.
		controller.pause();
		assertTrue(game.gameLogic.isStateSaved());
		assertFalse(game.gameLogic.isRunning());
		assertTrue(game.isFinishing());
	}

	@Test
	public void signatureHashIsHexOfFirstEightMd5BytesOfFirstSignature() {
		open(0);
		// The hash depends on the signature set in open, and with no signatures it is empty.
		assertEquals("0cb988d042a7f28d", SignatureHasher.getSignatureHash(game));
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures = new Signature[0];
		assertEquals("", SignatureHasher.getSignatureHash(game));
	}
}
