// Stand-in for the online score service (a leaderboard that can't be had here): shows the
// scores submitted so far, one a line.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class ShowResultOverlayActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(TextUtils.join("\n", a_2.a().scores));
		setContentView(text);
	}
}
