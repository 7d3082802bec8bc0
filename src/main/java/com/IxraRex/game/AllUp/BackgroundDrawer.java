/*
 * Draws a single background bitmap as a GameLayer. The bitmap is loaded once in the constructor
 * and painted with the Paint shared by the board view; release has nothing to free.
 */
package com.IxraRex.game.AllUp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.IxraRex.game.basic.BitmapLoader;
import com.IxraRex.game.basic.GameLayer;

public final class BackgroundDrawer implements GameLayer {
	
	//Top-left corner of the background
	private int offsetX = 0;
	private int offsetY = 0;
	private Paint paint;
	private Bitmap backgroundBitmap;
	
	public BackgroundDrawer(Resources r,GameBoardView gameLogic) {
	    this.paint = gameLogic.getPaint();
	    backgroundBitmap = BitmapLoader.load(r, R.drawable.background);
	}
	
	@Override
	public final synchronized void release() {
		//Doesn't manage any objects
	}
	
	@Override
	public final void draw(Canvas canvas, int currentWidth, int currentHeight, int standardWidth, int standardHeight) {
			
		// All size arguments are ignored, so the bitmap is drawn unscaled with its top-left corner
		// at the offset, which the shown code leaves at (0,0).
		canvas.drawBitmap(backgroundBitmap, offsetX, offsetY, paint);
				
	}
}
