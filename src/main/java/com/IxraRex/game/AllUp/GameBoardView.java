package com.IxraRex.game.AllUp;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;

import com.IxraRex.game.basic.ScoreStore;

/**
 * The game logic: the board and its rules, the stage shown, play, scrolling and the clock. Each
 * frame draws the background, the board, the player and the renderer on the 480 x 320 design space.
 */
public final class GameBoardView {

	//The board: 8 columns x 11 rows of cells, right of the score board and above the corner buttons
	static final int COLUMNS = 8;
	static final int ROWS = 11;
	private static final int CELL = 24;
	private static final int LEFT = 160;
	private static final int TOP = 20;
	private static final int UP_COLOR = 0xFFE8E8E8;
	private static final int DOWN_COLOR = 0xFF3060A0;
	private static final int HINT_COLOR = 0xFFE02020;
	private static final int PLAYER_X = 390;
	private static final int PLAYER_Y = 220;
	//Scroll distance added per frame; PlayerDrawer ends the scroll at 960
	private static final int SCROLL_STEP = 40;

	private final Paint paint = new Paint();
	private final Paint cellPaint = new Paint();
	private final Activity activity;
	private final BackgroundDrawer background;
	private final PlayerDrawer player;
	private final GameRenderer renderer;

	private long startMillis;
	private boolean running;
	private boolean stateSaved;
	private boolean started;
	private boolean paused;
	private boolean hintShown;
	private boolean touching;
	private boolean scrollingRight;
	private boolean scrollingLeft;
	private int scrollDistance;
	private int currentLevel;
	private int moveCount;

	public GameBoardView(Activity activity, Handler handler) {
		this.activity = activity;
		Resources r = activity.getResources();
		background = new BackgroundDrawer(r, this);
		player = new PlayerDrawer(r, this);
		renderer = new GameRenderer(r, this, activity, handler);
	}

	public void draw(Canvas canvas) {
		scrollDistance = (scrollingRight || scrollingLeft) ? scrollDistance + SCROLL_STEP : 0;
		background.draw(canvas, 0, 0, 480, 320);
		for (int x = 0; x < COLUMNS; x++) {
			for (int y = 0; y < ROWS; y++) {
				float left = LEFT + x * CELL;
				float top = TOP + y * CELL;
				cellPaint.setColor(isCellDown(x, y) ? DOWN_COLOR : UP_COLOR);
				canvas.drawRect(left + 1, top + 1, left + CELL - 1, top + CELL - 1, cellPaint);
				//The hint marks the cells whose presses solve the board
				if (hintShown && presses(x, y) % 2 == 1) {
					cellPaint.setColor(HINT_COLOR);
					canvas.drawCircle(left + CELL / 2f, top + CELL / 2f, CELL / 4f, cellPaint);
				}
			}
		}
		player.draw(canvas, PLAYER_X, PLAYER_Y, touching ? 0 : 1, scrollDistance);
		renderer.draw(canvas, 0, 0, getScreenWidth(), getScreenHeight());
	}

	//The stage's and the player's presses on one cell; none off the board
	private int presses(int x, int y) {
		if (x < 0 || x >= COLUMNS || y < 0 || y >= ROWS) {
			return 0;
		}
		return LevelMaps.stages[currentLevel][x][y] + LevelMaps.pressGrid[x][y];
	}

	//A cell is down when it and its four neighbours were pressed an odd number of times in all
	private boolean isCellDown(int x, int y) {
		return (presses(x, y) + presses(x - 1, y) + presses(x + 1, y) + presses(x, y - 1)
				+ presses(x, y + 1)) % 2 == 1;
	}

	public boolean isCellHit(float x, float y) {
		return x >= LEFT && x < LEFT + COLUMNS * CELL && y >= TOP && y < TOP + ROWS * CELL;
	}

	//Toggles the press on the cell under the point; a clear unlocks the next stage
	public void tapCell(float x, float y) {
		LevelMaps.pressGrid[(int) ((x - LEFT) / CELL)][(int) ((y - TOP) / CELL)] ^= 1;
		if (isStageCleared() && currentLevel + 2 > ScoreStore.getMaxLevel()) {
			ScoreStore.setMaxLevel(Math.min(currentLevel + 2, ScoreStore.getStageCount()));
		}
	}

	public boolean isStageCleared() {
		if (!started) {
			return false;
		}
		for (int x = 0; x < COLUMNS; x++) {
			for (int y = 0; y < ROWS; y++) {
				if (isCellDown(x, y)) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean isAllStagesCleared() {
		return currentLevel == LevelMaps.maxLevel && isStageCleared();
	}

	public void updateCount(boolean add) {
		moveCount = add ? moveCount + 1 : 0;
	}

	public int getMoveCount() {
		return moveCount;
	}

	//Play begins on the current stage
	public void markStarted() {
		started = true;
	}

	public boolean isStarted() {
		return started;
	}

	public void setStartLevel(int level) {
		LevelMaps.startLevel = level;
	}

	public void setCurrentLevel(int level) {
		currentLevel = level;
		LevelMaps.startLevel = level;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public boolean isScrollingRight() {
		return scrollingRight;
	}

	public void setScrollingRight(boolean scrolling) {
		scrollingRight = scrolling;
	}

	public boolean isScrollingLeft() {
		return scrollingLeft;
	}

	public void setScrollingLeft(boolean scrolling) {
		scrollingLeft = scrolling;
	}

	//A finger is down: the player squats
	public void setTouching(boolean touching) {
		this.touching = touching;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setHintShown(boolean shown) {
		hintShown = shown;
	}

	public boolean isHintShown() {
		return hintShown;
	}

	public void start() {
		startMillis = SystemClock.uptimeMillis();
		running = true;
	}

	public boolean isRunning() {
		return running;
	}

	public long getElapsedMillis() {
		return SystemClock.uptimeMillis() - startMillis;
	}

	//Ends the frame loop, once
	public void saveState() {
		running = false;
		stateSaved = true;
	}

	public boolean isStateSaved() {
		return stateSaved;
	}

	public int getScreenWidth() {
		return activity.findViewById(R.id.game_area).getWidth();
	}

	public int getScreenHeight() {
		return activity.findViewById(R.id.game_area).getHeight();
	}

	public Paint getPaint() {
		return paint;
	}
}
