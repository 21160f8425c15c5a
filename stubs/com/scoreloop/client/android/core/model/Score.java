// Stand-in for the online score service (a leaderboard that can't be had here): a score.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {
	private Double result;
	private Map context;
	private int mode;

	public Score(Double result, Map context) {
		this.result = result;
		this.context = context;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
