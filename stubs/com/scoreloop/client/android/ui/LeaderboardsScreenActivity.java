// Stand-in for the leaderboard service's screen: it lists the scores handed in, best first.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Copies scores under the client's lock, sorts them descending, and shows each truncated to a
 * whole number.
 */
public class LeaderboardsScreenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Double> scores;
		synchronized (ScoreloopManagerSingleton.get()) {
			scores = new ArrayList<Double>(ScoreloopManagerSingleton.get().scores);
		}
		Collections.sort(scores, Collections.reverseOrder());
		List<String> rows = new ArrayList<String>();
		for (Double score : scores) {
			rows.add(String.valueOf(score.intValue()));
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
