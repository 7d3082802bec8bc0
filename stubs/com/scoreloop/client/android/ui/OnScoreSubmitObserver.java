// Stand-in for the leaderboard service's client: the observer type that its callers implement.
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
}
