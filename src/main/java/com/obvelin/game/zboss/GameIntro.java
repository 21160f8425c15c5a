/*
 * Title screen that, on some launches, schedules a timer task for the promotional splash, shows a
 * banner when a player id is set, and starts the game from its single button. A counter in
 * SLDemoApplication.prefs spaces these splash attempts across launches. The start button either
 * waits on GameIntroThread behind a progress dialog while resources load, or goes straight to
 * MainActivity.
 */
package com.obvelin.game.zboss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class GameIntro extends Activity implements View.OnClickListener {
	private Window window;
	ProgressDialog loadingDialog = null;
	Timer timer = new Timer();
	private TimerTask introTask = new IntroTimerTask(this);
	
	Handler handler;

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.game_intro:
			SLDemoApplication.soundManager
					.playSound(5);
			// Before resources finish loading, a tap opens a cancellable progress dialog and
			// starts loading on a separate thread. loadingDialog is a package-visible field rather
			// than a local.
			if (!SLDemoApplication.resourceLoader.loaded) {
				loadingDialog = ProgressDialog.show(this, "",
						"Please wait for loading…", true, true);
				new GameIntroThread(this).start();
			} else {
				// Once resources are loaded, MainActivity starts with "resume" false and this
				// screen finishes.
				intent = new Intent(this, MainActivity.class);
				intent.putExtra("resume", false);
				finish();
				startActivity(intent);
			}

			break;
		}

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 means the counter was never stored; it is then seeded from how often the game has
		// been played.
		int counter = SLDemoApplication.prefs.getInt(
                "gamead_notshow_counter", -1);
        
        int playCounter = SLDemoApplication.prefs.getInt("playCounter", 0);
        
        if(counter == -1){
        	if(playCounter >= 2){
        		counter = 4;
        	}else{
        		counter = 0;
        	}
        }
        // Trace: on the first launch with playCounter >= 2 the counter is 4+1 = 5, so the attempt
        // is immediate. Otherwise it goes 0+1 = 1, then 2, 3, 4, so the attempt falls on every
        // fourth launch. When canShowGameAd is false the counter is not reset, so each later
        // launch retries.
        counter ++;
        
        if(counter >= 4){
        	boolean flag = GameAd.canShowGameAd();
              
        	if(flag){
        		// The task first runs after 500 ms, then every 300 ms. handler is only assigned at
        		// the end of onCreate.
        		timer.schedule(introTask,  500,300);
        		counter = 0;
        	}
        }
        
        SLDemoApplication.prefs.edit().putInt("gamead_notshow_counter", counter).commit();
		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.inroduce);
		if (SLDemoApplication.getPlayerId().length() > 0) {
			AdView adView = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
			LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout);
			layout.addView(adView);
			AdRequest request = new AdRequest();
			adView.a(request);
		}
		Button btn_start = (Button) findViewById(R.id.game_intro);
		btn_start.setOnClickListener(this);
		handler = new IntroHandler(this);
	}


}
