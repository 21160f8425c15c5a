package com.obvelin.game.zboss;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvelin.game.zboss.sprite.UIModel;

/**
 * On game over, opens the results screen with the run's distance and kills, counts the play and
 * closes the game screen.
 */
final class GameViewHandler extends Handler {

	private GameView view;

	GameViewHandler(GameView view) {
		// It is bound to the main looper so the activity is handled on the UI thread, even though
		// messages come from the render thread.
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public final void handleMessage(Message message) {
		MainActivity activity = view.mainActivity;
		switch (message.what) {
		case 1:
			// A game screen that is already closing (quit, or sent away) opens no results.
			if (activity.isFinishing()) {
				break;
			}
			UIModel model = (UIModel) message.obj;
			Intent intent = new Intent(activity, GameOver.class);
			// The extras use the keys "score" and "killnum", and the results screen must read the
			// same names.
			intent.putExtra("score", model.player.getDistance());
			intent.putExtra("killnum", model.player.getKills());
			// The play count rises only when results open, so a game quit before game over is not
			// counted.
			SLDemoApplication.prefs.edit().putInt("playCounter",
					SLDemoApplication.prefs.getInt("playCounter", 0) + 1).commit();
			activity.startActivity(intent);
			activity.finish();
			break;
		}
	}
}
