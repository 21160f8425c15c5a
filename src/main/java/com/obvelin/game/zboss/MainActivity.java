/*
 * Game activity hosting GameView plus two banner AdViews that start hidden and are toggled by
 * touch results and by the back-key quit dialog. onCreate applies the sound, effect and vibrate
 * settings from preferences, builds the ads only when a player id is set, and hands GameView a
 * reference back to this activity. Touches with two or more pointers are hit-tested directly
 * through GameView; all others go to a GestureDetector. Pausing finishes the activity, and finish
 * stops the music.
 */
package com.obvelin.game.zboss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends Activity {
	GameView gameView;
	private GestureDetector gestureDetector = null;
	private AdView secondAd = null;
	private AdView firstAd = null;
	private int screenWidth;
	private int screenHeight;

	/**
	 * Does nothing when the first ad was never created because the player id is empty.
	 */
	public final void setAdVisible(boolean flag) {
		if (firstAd == null)
			return;

		if (flag)
			firstAd.setVisibility(View.VISIBLE);
		else
			firstAd.setVisibility(View.GONE);
    }

	
	public final void setSecondAdVisible(boolean flag) {
		if (flag) {
			if (secondAd != null)
				secondAd.setVisibility(View.VISIBLE);
		} else {
			if (secondAd != null)
				secondAd.setVisibility(View.GONE);
		}
	}
	  
  
	public void finish() {
		super.finish();
		// Also reached from onPause, so leaving the screen in any way stops the music.
		SLDemoApplication.soundManager.stopMusic(); // 音樂停止
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences pref = this.getSharedPreferences(
				"com.monkeytouch.game.zombiesboss", Context.MODE_PRIVATE);
		// Each of the three settings defaults to on when it has never been saved.
		SLDemoApplication.soundManager.setSoundEnabled(pref.getBoolean(
				"com.monkeytouch.game.zombiesboss.sound", true));
		SLDemoApplication.soundManager.setEffectEnabled(pref.getBoolean(
				"com.monkeytouch.game.zombiesboss.effect", true));
		SLDemoApplication.soundManager.setVibrateEnabled(pref.getBoolean(
				"com.monkeytouch.game.zombiesboss.vibrate", true));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 螢幕唔打消
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager windowManager = getWindowManager();
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		setContentView(R.layout.main);

		LinearLayout layout;
		
		if (SLDemoApplication.getPlayerId().length() > 0) {
			firstAd = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
			layout = (LinearLayout) findViewById(R.id.ad_layout);
			layout.addView(firstAd);
			AdRequest adrequest = new AdRequest();
			firstAd.a(adrequest);
			firstAd.setVisibility(View.GONE);
		}
		if (SLDemoApplication.getPlayerId().length() > 0) {
			secondAd = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
			layout = (LinearLayout) findViewById(R.id.ad_layouttwo);
			layout.addView(secondAd);
			AdRequest adrequest = new AdRequest();
			secondAd.a(adrequest);
			secondAd.setVisibility(View.GONE);
		}

		gameView = (GameView) findViewById(R.id.gameview);
		gameView.setMainActivity(this);
		
		// Restates the hidden state of both banners. With no player id these calls change nothing,
		// because both ads are null.
		setSecondAdVisible(false);
        setAdVisible(false);
		
		gestureDetector = new GestureDetector(this, new GameGestureListener(this));

	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		flag = false;
		{
			// Back acts only while the game state is 1 or 2. The renderer gets onBackKey, the
			// first banner hides, the second shows and the quit dialog opens. Back returns false
			// in every case.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				int state = gameView.getState();
				if (state == 1 || state == 2) {
					gameView.onBackKey();
					setAdVisible(false);
					setSecondAdVisible(true);
					AlertDialog alertdialog = (new AlertDialog.Builder(this))
							.setMessage("Do you really want to quit?")
							.setTitle("Quit").setIcon(R.drawable.icon).setPositiveButton("Cancel",   new DismissDialogListener(this))
							.setNeutralButton("Quit", new MainDialogClickListener(this)).create();
					alertdialog.show();
				}
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		}
		return flag;
	}

	protected void onPause() {
		super.onPause();
		// Any pause ends the activity, so this game screen never survives a pause.
		finish();
	}

	protected void onResume() {
		super.onResume();
	}


	public boolean onTouchEvent(MotionEvent motionevent) {
		boolean handled = true;
		{
			int pointerCount;
			int i;
			boolean flag = false;
			// The SDK level is parsed from the string field. The multi-pointer path needs level 5
			// or higher and at least two pointers. Example: a single finger on level 8 still goes
			// to gestureDetector.
			int intSdk = Integer.parseInt(Build.VERSION.SDK);
			if (intSdk >= 5)
				flag = true;
			else
				flag = false;

			i = 0;
			if (flag) {
				pointerCount = motionevent.getPointerCount(); // 取得觸碰數
				if (pointerCount < 2)
					flag = false;
				else
					flag = true;
			} else {
				pointerCount = 0;
			}
			
			if (!flag){
				super.onTouchEvent(motionevent);
				handled = gestureDetector.onTouchEvent(motionevent);
			} else {
				// Pointers are hit-tested in index order. In state 1 or 2, a result of 3 shows the
				// second banner and returns at once, skipping the remaining pointers; any other
				// result hides both banners.
				while (i < pointerCount) {
					int x = (int) motionevent.getX(i);
					int y = (int) motionevent.getY(i);
					int intValue = gameView.hitTest(x, y);
					int state = gameView.getState();
					if (state == 1 || state == 2) {
						 if(intValue == 3){
							setAdVisible(false);
							setSecondAdVisible(true);
							return handled;
						 }else{
							setAdVisible(false);
							setSecondAdVisible(false);
						 }
					}
					i++;
				}
			}
		}
		return handled;
	}
}
