package com.IxraRex.game.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.IxraRex.game.AllUp.GameBoardView;

//Draws the game logic each frame, scaled from the 480 x 320 design space to the view's size
public class BasicGameView extends View {

	private GameBoardView gameLogic;

	public BasicGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGameLogic(GameBoardView gameLogic) {
		this.gameLogic = gameLogic;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (gameLogic == null) {
			return;
		}
		canvas.save();
		canvas.scale(getWidth() / 480f, getHeight() / 320f);
		gameLogic.draw(canvas);
		canvas.restore();
		//The frame loop: the next frame is asked for until the game stops running
		if (gameLogic.isRunning()) {
			postInvalidateOnAnimation();
		}
	}
}
