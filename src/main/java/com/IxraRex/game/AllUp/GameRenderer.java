/*
 * Draws the game's overlay for a GameBoardView on each frame, switching between a pre-start
 * screen, an in-play scoreboard and an ending sequence according to the board's state flags.
 * Before a stage starts, it adds up the saved per-stage scores and shows the stage number with
 * digit bitmaps. During play, the seconds left come from the board's elapsed clock minus a
 * baseline second taken before the start. When a stage is cleared, time, moves and score are
 * written once to ScoreStore. Sounds go through the shared SoundPlayer and recommendation requests
 * go through the Handler; update is empty, so all logic runs inside draw.
 */
package com.IxraRex.game.AllUp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import com.IxraRex.game.basic.BitmapLoader;
import com.IxraRex.game.basic.GameLayer;
import com.IxraRex.game.basic.PaintHelper;
import com.IxraRex.game.basic.ScoreStore;
import com.IxraRex.game.basic.SoundEffect;
import com.IxraRex.game.basic.SoundPlayer;
import com.IxraRex.game.basic.SoundPlayerFactory;

import java.text.DecimalFormat;

/**
 * 游戏渲染器：绘制计分板、关卡编号、剩余时间、步数以及过关/结束画面。
 */
public final class GameRenderer implements GameLayer {
	// ---Sound Effect---
	private static SoundPlayer soundPlayer;
	// ------------------
	// ---Image---
	private Bitmap scoreBoard;// 计分板
	private Bitmap startButton;// 开始游戏按钮
	private Bitmap resetButton;// 重置按钮
	private Bitmap menuButton;// 返回主菜单按钮
	private Bitmap downButton;// 关卡减少按钮
	private Bitmap upButton;// 关卡增加按钮
	private Bitmap loadStage;// 开始时关卡图标
	private Bitmap stageImage;// 过关后关卡图标
	private Bitmap successImage;// 过关图标
	private Bitmap gameOverImage;// 游戏结束图标
	// ------------------

	// ---stage digits shown before the game starts---
	private static final int[] loadScoreIds = {
			R.drawable.gameload_score_big_0, R.drawable.gameload_score_big_1,
			R.drawable.gameload_score_big_2, R.drawable.gameload_score_big_3,
			R.drawable.gameload_score_big_4, R.drawable.gameload_score_big_5,
			R.drawable.gameload_score_big_6, R.drawable.gameload_score_big_7,
			R.drawable.gameload_score_big_8, R.drawable.gameload_score_big_9 };
	// stage digits shown after a stage is cleared
	private static final int[] scoreIds = { R.drawable.game_score_big_0,
			R.drawable.game_score_big_1, R.drawable.game_score_big_2,
			R.drawable.game_score_big_3, R.drawable.game_score_big_4,
			R.drawable.game_score_big_5, R.drawable.game_score_big_6,
			R.drawable.game_score_big_7, R.drawable.game_score_big_8,
			R.drawable.game_score_big_9 };
	// ----------------------------------------

	private Resources resources;
	private Paint paint;// 画笔
	private Context context;// Context引用
	private Handler handler;
	private GameBoardView gameState;

	/**
	 * Keys are built as "score", "time" or "moves" followed by the zero-based level index, so
	 * level 3 uses "score3", "time3" and "moves3".
	 */
	private ScoreStore scoreStore = new ScoreStore();// 数据存储
	/**
	 * Set once a clear's results are written, so later frames of the same cleared state do not
	 * write again; reset on every frame while the stage is being played.
	 */
	private boolean statsSaved = false;

	/**
	 * Slots handed to BitmapLoader.loadCached together with the matching id array, indexed by
	 * digit value 0 to 9.
	 */
	private Bitmap[] loadDigitBitmaps = new Bitmap[loadScoreIds.length];
	private Bitmap[] digitBitmaps = new Bitmap[scoreIds.length];

	// positions of the stage image and its digits
	private int stageX = 30;// x
	/**
	 * The second digit sits 24 px right of the first, and both are placed relative to stageX, so
	 * moving the stage image moves its digits too.
	 */
	private int scoreX = stageX + 269;// first digit x
	private int scoreY = 147;// first digit y
	private int scoreX2 = stageX + 293;// second digit x
	private int scoreY2 = 147;// second digit y

	/**
	 * Seconds remaining, recomputed each play frame; it goes negative once the limit has passed.
	 */
	private int timeLeft = 0;
	/**
	 * Elapsed-second baseline for the countdown, captured on pre-start frames and on cleared
	 * frames.
	 */
	private int lastSecond = 0;
	/**
	 * Lets the game-over sound and message block run only while it is 0.
	 */
	private int gameOverTicks = 0;

	/**
	 * Refreshed on every play frame until all stages are cleared, so it holds the elapsed time at
	 * which the ending began.
	 */
	private int startMillis = 0;

	private int moveCount = 0;
	/**
	 * Counts warning beeps already played; a beep is due when timeLeft equals 10 minus this count.
	 */
	private int timeupCount = 0;

	/**
	 * Saved time minus saved moves for the stage just cleared.
	 */
	private int scoreDelta = 0;
	private int scoreSum = 0;

	// time limit per stage in seconds
	private int timeLimit = 99;

	/**
	 * Vertical offset of the coming-soon banner, decremented once per frame until it reaches 0.
	 */
	private int bannerY = 220;
	private Bitmap congratulateImage;
	private Bitmap comingSoonImage;

	// format for time left, moves and score
	DecimalFormat formatter = new DecimalFormat("###0");

	// Game Over sound
	private boolean gameOverPlayed = false;
	// the ending's recommendation is asked for once
	private boolean recommendSent = false;

	/**
	 * Reuses the board's Paint, so the text colour and size set here also apply to the board's
	 * shared Paint; each construction replaces the static soundPlayer used by every instance.
	 */
	public GameRenderer(Resources resources, GameBoardView gameState, Context c,
			Handler h) {
		this.resources = resources;
		this.paint = gameState.getPaint();
		this.gameState = gameState;
		this.context = c;
		// 获取播放音效的SoundPlayer
		soundPlayer = SoundPlayerFactory.get(this.context);
		this.handler = h;
		paint.setColor(resources.getColor(R.color.time_color));
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		PaintHelper.setup(paint);

		// Initial ScoreStore.
		ScoreStore.load(c);

		// 加载图像
		scoreBoard = BitmapLoader.load(resources, R.drawable.game_score);
		startButton = BitmapLoader.load(resources, R.drawable.game_startgame);
		resetButton = BitmapLoader.load(resources, R.drawable.game_resettable);
		menuButton = BitmapLoader.load(resources, R.drawable.game_mainmenu);
		downButton = BitmapLoader.load(resources, R.drawable.game_down);
		upButton = BitmapLoader.load(resources, R.drawable.game_up);
		loadStage = BitmapLoader.load(resources, R.drawable.gameload_stage);
		stageImage = BitmapLoader.load(resources, R.drawable.game_stage);
		successImage = BitmapLoader.load(resources, R.drawable.game_success);
		gameOverImage = BitmapLoader.load(resources, R.drawable.game_gameover);
		congratulateImage = BitmapLoader.load(resources, R.drawable.congratulate);
		comingSoonImage = BitmapLoader.load(resources, R.drawable.comingsoon);

	}

	@Override
	public final void update() {
	}

	@Override
	public final void draw(Canvas canvas, int screenLeft, int screenTop,
			int screenWidth, int screenHeight) {
		if (!gameState.isStarted()) {
			scoreSum = 0;
			// The score shown is the sum of levels 0 through the current one, inclusive; at level
			// 2 it is score0 + score1 + score2.
			for (int i = 0; i <= gameState.getCurrentLevel(); i++) {

				scoreSum += scoreStore
						.getScore("score" + String.valueOf(i));
			}
			canvas.drawBitmap(scoreBoard, 0, 0, paint);
			// 将毫秒转换为秒
			lastSecond = (int) (gameState.getElapsedMillis() / 1000L);
			canvas.drawText(formatter.format(scoreSum), 95, 35, paint);
			canvas.drawText(
					formatter.format(scoreStore.getTime("time"
							+ String.valueOf(gameState.getCurrentLevel()))), 80,
					87, paint);
			canvas.drawText(
					formatter.format(scoreStore.getMoves("moves"
							+ String.valueOf(gameState.getCurrentLevel()))), 97,
					62, paint);
			if (gameState.getCurrentLevel() != 0) {
				canvas.drawBitmap(downButton, 0, 0, paint);
			}
			// The up arrow appears only while a later stage exists within ScoreStore's stage
			// count.
			if (gameState.getCurrentLevel() < scoreStore.getStageCount() - 1) {
				canvas.drawBitmap(upButton, 0, 0, paint);
			}
			canvas.drawBitmap(loadStage, stageX, 0, paint);
			// The stage number shown is level + 1; at level 11 the number is 12, drawn as digit 1
			// at scoreX and digit 2 at scoreX2.
			if (gameState.getCurrentLevel() + 1 < 10) {
				canvas.drawBitmap(
						BitmapLoader.loadCached(resources,
								loadDigitBitmaps,
								loadScoreIds,
								gameState.getCurrentLevel()
										+ 1), scoreX, scoreY, paint);
			} else if (gameState.getCurrentLevel() + 1 >= 10) {
				canvas.drawBitmap(
						BitmapLoader.loadCached(resources,
								loadDigitBitmaps,
								loadScoreIds,
								(gameState.getCurrentLevel() + 1)
										/ 10), scoreX, scoreY, paint);
				canvas.drawBitmap(
						BitmapLoader.loadCached(resources,
								loadDigitBitmaps,
								loadScoreIds,
								(gameState.getCurrentLevel() + 1)
										% 10), scoreX2,
						scoreY2, paint);
			} else if (gameState.getCurrentLevel() < 10) {
				canvas.drawBitmap(
						BitmapLoader.loadCached(resources,
								loadDigitBitmaps,
								loadScoreIds,
								gameState.getCurrentLevel()), scoreX,
						scoreY, paint);
			} else if (gameState.getCurrentLevel() >= 10) {
				canvas.drawBitmap(
						BitmapLoader.loadCached(resources,
								loadDigitBitmaps,
								loadScoreIds,
								gameState.getCurrentLevel() / 10),
						scoreX, scoreY, paint);
				canvas.drawBitmap(
						BitmapLoader.loadCached(resources,
								loadDigitBitmaps,
								loadScoreIds,
								gameState.getCurrentLevel() % 10),
						scoreX2, scoreY2, paint);

			}
			// The start button appears only when the stage is neither cleared nor paused.
			if (!gameState.isStageCleared() && !gameState.isPaused()) {
				canvas.drawBitmap(startButton, 0, 0, paint);

			}
		} else {
			if (!gameState.isAllStagesCleared()) {
				startMillis = (int) gameState.getElapsedMillis();
			}
			if (gameState.isAllStagesCleared()) {

				// Ending timeline: congratulations for the first 7 s, then the banner from 7 to 15
				// s, then the handler is asked once to show the recommendation.
				if (gameState.getElapsedMillis() - startMillis < 7000) {
					canvas.drawBitmap(congratulateImage, 0, 0, paint);
				} else if (gameState.getElapsedMillis() - startMillis >= 7000
						&& gameState.getElapsedMillis() - startMillis <= 15000
						&& bannerY > 0) {
					// The post-decrement draws at the current offset and then lowers it, so the
					// banner slides up one pixel per frame from 220 until bannerY is 0; the next
					// branch then holds it at 0 until 15 s.
					canvas.drawBitmap(comingSoonImage, 0, bannerY--, paint);
				} else if (gameState.getElapsedMillis() - startMillis >= 7000
						&& gameState.getElapsedMillis() - startMillis <= 15000) {
					canvas.drawBitmap(comingSoonImage, 0, bannerY, paint);
				} else if (!recommendSent) {
					// 通知显示推荐
					recommendSent = true;
					handler.sendMessage(handler
							.obtainMessage(R.id.msg_recommend));

				}
			} else {
				canvas.drawBitmap(scoreBoard, 0, 0, paint);
				canvas.drawBitmap(resetButton, 0, 0, paint);
				canvas.drawBitmap(menuButton, 0, 0, paint);
				canvas.drawText(formatter.format(scoreSum), 95, 35, paint);
				// Screens 480 px high or smaller get the generic success image; taller screens
				// show the next stage's number, level + 2, split into two digits from 10 upward.
				if (gameState.isStageCleared() && screenHeight <= 480) {
					canvas.drawBitmap(successImage, 0, 0, paint);
				} else if (gameState.isStageCleared() && screenHeight > 480
						&& gameState.getCurrentLevel() + 2 < 10) {
					canvas.drawBitmap(stageImage, stageX, 0, paint);
					canvas.drawBitmap(
							BitmapLoader.loadCached(resources,
									digitBitmaps,
									scoreIds, gameState
											.getCurrentLevel()
											+ 2), scoreX,
							scoreY, paint);

				} else if (gameState.isStageCleared() && screenHeight > 480
						&& gameState.getCurrentLevel() + 2 >= 10) {
					canvas.drawBitmap(stageImage, stageX, 0, paint);
					canvas.drawBitmap(
							BitmapLoader.loadCached(resources,
									digitBitmaps,
									scoreIds,
									(gameState.getCurrentLevel() + 2)
											/ 10), scoreX, scoreY, paint);
					canvas.drawBitmap(
							BitmapLoader.loadCached(resources,
									digitBitmaps,
									scoreIds, (gameState
											.getCurrentLevel() + 2) % 10), scoreX2,
							scoreY2, paint);
				}

				if (!gameState.isStageCleared()) {
					// With a 99 s limit, a baseline of 40 and 55 s elapsed, timeLeft is 99 - (55 -
					// 40) = 84.
					timeLeft = timeLimit
							- ((int) (gameState.getElapsedMillis() / 1000L) - lastSecond);
					// Moves are read only while the stage is unsolved, so the cleared screen keeps
					// showing the count from the last play frame.
					moveCount = gameState.getMoveCount();
					statsSaved = false;
				} else {
					if (!statsSaved) {
						timeupCount = 0;
						scoreStore.saveTime(
								timeLeft,
								"time"
										+ String.valueOf(gameState
												.getCurrentLevel()));
						scoreStore.saveMoves(
								moveCount,
								"moves"
										+ String.valueOf(gameState
												.getCurrentLevel()));
						// With timeLeft 84 and 30 moves at level 0, scoreDelta is 54, and the
						// score saved is 54 + 1*5 = 59; a delta of 1 or less is floored to 1, so
						// level 2 with delta 0 saves 1 + 15 = 16.
						scoreDelta = scoreStore.getTime("time"
								+ String.valueOf(gameState
										.getCurrentLevel()))
								- scoreStore.getMoves("moves"
										+ String.valueOf(gameState
												.getCurrentLevel()));
						if (scoreDelta > 1) {
							scoreStore.saveScore(
									(scoreDelta + (gameState
											.getCurrentLevel() + 1) * 5),
									"score"
											+ String.valueOf(gameState
													.getCurrentLevel()));
						} else if (scoreDelta <= 1) {
							scoreStore.saveScore(
									(1 + (gameState.getCurrentLevel() + 1) * 5),
									"score"
											+ String.valueOf(gameState
													.getCurrentLevel()));
						}
						gameState.updateCount(false);
						scoreSum = 0;
						// The total is recomputed here so that the cleared screen includes the
						// score just saved.
						for (int j = 0; j <= gameState.getCurrentLevel(); j++) {
							scoreSum += scoreStore.getScore("score"
									+ String.valueOf(j));
						}
					}
					// The baseline is moved forward on every cleared frame, so the next stage's
					// countdown starts from the last cleared frame rather than from the original
					// start.
					lastSecond = (int) (gameState.getElapsedMillis() / 1000L);
					statsSaved = true;

				}

				// The first beep plays at 10 s left with count 0, then at 9 with count 1, and so
				// on down to 0; several frames within the same second do not repeat a beep,
				// because the count only advances on a match.
				if (timeLeft <= 10 && timeLeft >= 0 && !gameState.isStageCleared()) {
					if (10 - timeupCount == timeLeft) {
						soundPlayer.play(SoundEffect.Timeup);
						timeupCount++;
					}
				}

				if (timeLeft <= 0) {
					canvas.drawText("0", 90, 87, paint);
					canvas.drawBitmap(gameOverImage, 0, 0, paint);

					// Pausing the board hides the start button on the pre-start screen.
					gameState.setPaused(true);

					// 显示游戏结束提示后，发送推荐消息
					if (gameOverTicks == 0) {
						// gameOverPlayed limits the game-over sound and its recommendation message
						// to one time for this renderer.
						if (!gameOverPlayed) {
							soundPlayer.play(SoundEffect.GameOver);
							gameOverPlayed = true;
							handler.sendMessage(handler.obtainMessage(R.id.msg_recommend));

						}
						gameOverTicks++;
					}
					if (timeLeft <= -2) {
						gameOverTicks = 0;
						timeupCount = 0;
					}
				} else {
					canvas.drawText(formatter.format(timeLeft), 80, 87, paint);
				}
				canvas.drawText(formatter.format(moveCount), 97, 62, paint);
			}
		}

	}
}
