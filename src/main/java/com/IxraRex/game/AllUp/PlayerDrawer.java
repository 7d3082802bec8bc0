/*
 * Draws the player sprite as a GameLayer and also ends stage scrolls. While a scroll flag is set,
 * it slides the standing sprite by dist; once dist reaches 960 it clears the flag and moves the
 * board's current level by one. Outside a scroll, count picks the squat (0) or standing (1)
 * sprite.
 */
package com.IxraRex.game.AllUp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.IxraRex.game.basic.BitmapLoader;
import com.IxraRex.game.basic.GameLayer;

public final class PlayerDrawer implements GameLayer {
	
	private int posX;
	private int posY;
	private Paint paint;
	private Bitmap standBitmap;
	private Bitmap squatBitmap;
	/**
	 * These flags make the level change run once per scroll; they are reset only on a frame that
	 * reaches the idle branch.
	 */
	private boolean leftDone = false;
	private boolean rightDone = false;
	
	private GameBoardView gameLogic;
	
	public PlayerDrawer(Resources r, GameBoardView gameLogic){
		paint = gameLogic.getPaint();
		this.gameLogic = gameLogic;
		
		standBitmap = BitmapLoader.load(r, R.drawable.anbeans_stand);
		squatBitmap = BitmapLoader.load(r, R.drawable.anbeans_squat);
	}
	
	@Override
	public final synchronized void release() {
		//Doesn't manage any objects
	}
	
	@Override
	public final void draw(Canvas canvas, int x, int y, int count, int dist) {
			
		this.posX = x;
		this.posY = y;
		
		// The sprite moves left by dist, so dist 300 draws it 300 px left of x; nothing is drawn
		// on the frame that ends the scroll.
		if (gameLogic.isScrollingRight() && dist < 960){
			canvas.drawBitmap(standBitmap, x - dist, y, paint);
		}
		else if(gameLogic.isScrollingRight() && !leftDone){
			gameLogic.setScrollingRight(false);
			gameLogic.setCurrentLevel(gameLogic.getCurrentLevel() + 1);
			leftDone = true;
		}
		else if(gameLogic.isScrollingLeft() && dist < 960){
			canvas.drawBitmap(standBitmap, x + dist, y, paint);			
		}
		else if(gameLogic.isScrollingLeft() && !rightDone){
			gameLogic.setScrollingLeft(false);
			gameLogic.setCurrentLevel(gameLogic.getCurrentLevel() - 1);
			rightDone = true;
		}
		else{
			// A count other than 0 or 1 draws no sprite on this frame.
			if (count == 0){
				canvas.drawBitmap(squatBitmap, x, y, paint);
			}				
			else if (count == 1){
				canvas.drawBitmap(standBitmap, x, y, paint);
			}
			leftDone = false;
			rightDone = false;
		}		
	}
}
