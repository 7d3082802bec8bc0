/*
 * Wraps the app's private SharedPreferences file "AllUp". Every getter and setter that takes no
 * context uses the cached prefs, so load must run before them. The music and recommend-chance
 * readers open the file from the given context each time. Scores, times and moves share one int
 * namespace, and only the callers' keys keep them apart.
 */
package com.IxraRex.game.basic;

import android.content.Context;
import android.content.SharedPreferences;

import com.IxraRex.game.AllUp.LevelMaps;

//The stored progress: unlocked levels, settings and the per-stage ints under the callers' keys
public class ScoreStore {

	private static final String NAME = "AllUp";
	private static final String MAX_LEVEL = "maxLevel";
	private static final String MUSIC = "music";
	private static final String RECOMMEND_CHANCE = "recommendChance";
	private static SharedPreferences prefs;

	private static SharedPreferences open(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void load(Context context) {
		prefs = open(context);
	}

	//The unlocked count: 0 when nothing is stored
	public static int getMaxLevel() {
		return prefs.getInt(MAX_LEVEL, 0);
	}

	public static void setMaxLevel(int maxLevel) {
		saveScore(maxLevel, MAX_LEVEL);
	}

	public static boolean isMusicEnabled(Context context) {
		// Music counts as on when nothing is stored.
		return open(context).getBoolean(MUSIC, true);
	}

	public static void setMusicEnabled(Context context, boolean enabled) {
		open(context).edit().putBoolean(MUSIC, enabled).apply();
	}

	public static int getRecommendChance(Context context) {
		// Defaults to 2 when unset. It reads the same file that setRecommendChance writes through
		// the cached prefs.
		return open(context).getInt(RECOMMEND_CHANCE, 2);
	}

	public static void setRecommendChance(int chance) {
		saveScore(chance, RECOMMEND_CHANCE);
	}

	public static int getScore(String key) {
		return prefs.getInt(key, 0);
	}

	public static int getTime(String key) {
		return getScore(key);
	}

	public static int getMoves(String key) {
		return getScore(key);
	}

	public static void saveScore(int value, String key) {
		// apply writes to disk later, but getInt sees the new value at once.
		prefs.edit().putInt(key, value).apply();
	}

	public static void saveTime(int value, String key) {
		saveScore(value, key);
	}

	public static void saveMoves(int value, String key) {
		saveScore(value, key);
	}

	public static int getStageCount() {
		// One more than the last stage index. Before AppInitializer has run, maxLevel is still 0,
		// so this returns 1.
		return LevelMaps.maxLevel + 1;
	}
}
