/*
 * Parses the stages string-array resource into a [stage][column][row] grid of 0/1 presses. It
 * stores that grid and the index of the last stage in LevelMaps.
 */
package com.IxraRex.game.AllUp;

import android.app.Activity;

final class AppInitializer {

	//Loads the stage maps ("column,row" cells split by spaces) into LevelMaps once
	static void init(Activity activity) {
		// The early return keeps a second call from parsing again.
		if (LevelMaps.stages != null) {
			return;
		}
		String[] maps = activity.getResources().getStringArray(R.array.stages);
		int[][][] stages = new int[maps.length][GameBoardView.COLUMNS][GameBoardView.ROWS];
		for (int i = 0; i < maps.length; i++) {
			for (String cell : maps[i].split(" ")) {
				String[] xy = cell.split(",");
				// This is an XOR, so a cell listed twice in one map ends as 0.
				stages[i][Integer.parseInt(xy[0])][Integer.parseInt(xy[1])] ^= 1;
			}
		}
		LevelMaps.stages = stages;
		LevelMaps.maxLevel = maps.length - 1;
	}
}
