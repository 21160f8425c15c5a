// Stand-in for the online score service (a leaderboard that can't be had here): the observer
// told when a score submission completes.
package com.scoreloop.client.android.ui;

public interface b {
	void a();
}
