// Stand-in for the leaderboard service's client: it keeps the observer and the scores handed in,
// on this device only.
package com.scoreloop.client.android.ui;

import java.util.ArrayList;
import java.util.List;

public final class n {

	private static final n client = new n();
	private b observer;
	final List<Double> scores = new ArrayList<Double>();

	public static n a() {
		return client;
	}

	public void a(b observer) {
		this.observer = observer;
	}

	public synchronized void a(Double score) {
		scores.add(score);
	}
}
