package com.IxraRex.game.AllUp;

//The game's shared state: the stage maps and the player's presses on the board
public final class LevelMaps {

	//While set, advancing a stage loads no ad; each screen clears it on pause and resume
	public static boolean adLoaded = false;
	public static int startLevel = 0;
	//Index of the last stage
	public static int maxLevel = 0;
	//The player's presses, [column][row]
	public static int[][] pressGrid = new int[8][12];
	//Each stage's presses that scramble the board from all-up, [stage][column][row]
	static int[][][] stages;
}
