/*
 * The game's sounds; SoundPlayer indexes its sound ids by their order.
 */
package com.IxraRex.game.basic;

public enum SoundEffect {
	Allup, Drum, Touch, Timeup, GameOver
}
