/*
 * Handles the intro's message 1 by closing the intro and starting MainActivity with "resume" set
 * to false.
 */
package com.obvelin.game.zboss;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class IntroHandler extends Handler {

	private GameIntro intro;

	IntroHandler(GameIntro intro) {
		this.intro = intro;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// The loading dialog may not exist, so it is dismissed only when it is set.
			if (intro.loadingDialog != null) {
				intro.loadingDialog.dismiss();
			}
			Intent intent = new Intent(intro, MainActivity.class);
			intent.putExtra("resume", false);
			intro.finish();
			intro.startActivity(intent);
			break;
		}
	}
}
