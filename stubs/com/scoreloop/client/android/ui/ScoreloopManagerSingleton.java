// Stand-in for the leaderboard service's client: it keeps the scores handed in, on this device
// only, and reports no submission to the observer.
package com.scoreloop.client.android.ui;

import java.util.ArrayList;
import java.util.List;

public final class ScoreloopManagerSingleton {

	private static final ScoreloopManagerSingleton client = new ScoreloopManagerSingleton();
	final List<Double> scores = new ArrayList<Double>();

	public static ScoreloopManagerSingleton get() {
		return client;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
	}

	public synchronized void onGamePlayEnded(Double score) {
		scores.add(score);
	}
}
