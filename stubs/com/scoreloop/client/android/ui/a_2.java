// Stand-in for the online score service (a leaderboard that can't be had here): its one
// instance records each submitted score under its mode, then tells the observer on the main
// thread, as the service does when a submission completes.
package com.scoreloop.client.android.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
	private static final a_2 instance = new a_2();

	final List<String> scores = new ArrayList<String>();
	private b observer;

	public static a_2 a() {
		return instance;
	}

	public void a(b observer) {
		this.observer = observer;
	}

	public void a(Double score, Integer mode) {
		scores.add("mode " + mode + ": " + score);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (observer != null) {
					observer.a();
				}
			}
		});
	}
}
