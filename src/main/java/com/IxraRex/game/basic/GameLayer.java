package com.IxraRex.game.basic;

import android.graphics.Canvas;

/**
 * One drawn layer of the game's frame. A layer overrides only the steps it needs.
 */
public interface GameLayer {

	void draw(Canvas canvas, int a, int b, int c, int d);

	default void release() {
	}

	default void update() {
	}
}
