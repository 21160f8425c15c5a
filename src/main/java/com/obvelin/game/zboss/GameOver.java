/*
 * Results screen that reads "score" and "killnum" from the launching intent, shows them with the
 * best score and stores that best score back in preferences. Its buttons submit, return to the
 * title, or quit with a possible rating prompt. Submitting is a two-step sequence tracked in
 * submitState: the button sends the score with mode 0, and successive calls to a() first send the
 * kill count with mode 1, then close the progress dialog and open ShowResultOverlayActivity.
 * onResume passes this activity to the a_2.a().a call and onPause passes null to it. Quitting may
 * show a rating popup, gated by score, a stored rated flag and a quit counter.
 */
package com.obvelin.game.zboss;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.obvelin.game.zboss.sprite.Screen;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;
import com.scoreloop.client.android.ui.b;

public class GameOver extends Activity implements View.OnClickListener, b {
	private Window window;
	private ProgressDialog progressDialog = null;

	private int score;
	/**
	 * 0 until the kill-count submission is sent, 1 afterwards; a() branches on it.
	 */
	private int submitState = 0;
	private int killCount;
	/**
	 * Limits the rating popup to once per activity instance.
	 */
	private boolean rateShown = false;  //评分按钮状态
	/**
	 * Preferences file "com.obvelin.game.zboss.key", holding the rated flag and the popup counter;
	 * the best score lives in a different file.
	 */
	SharedPreferences prefs;
    PopupWindow ratepopup;

	/**
	 * Stores the flag that keeps the rating popup from appearing again.
	 */
	static void markRated(GameOver over) {
		over.prefs.edit().putBoolean("keybossrate", true).commit();
	}

	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.Button01:
			SLDemoApplication.soundManager
					.playSound(5);
			// Dialog 12 is the non-cancellable progress dialog built in onCreateDialog; it stays
			// open until a() dismisses it.
			showDialog(12);
			submitState = 0;
			// At this point score holds the best score, because onCreate replaces the current
			// score with it.
			Double res = Double.valueOf(score);
			Integer mode = Integer.valueOf(0);
			Score result = new Score(res, null);
			result.setMode(mode.intValue()); // 成績模式
			com.scoreloop.client.android.ui.a_2.a().a(res, mode);

			break;
		case R.id.Button02:
			SLDemoApplication.soundManager
					.playSound(5);
			intent = new Intent(this, GameIntro.class);
			intent.putExtra("resume", false);
			finish();
			startActivity(intent);
			break;
		case R.id.Button03:
			SLDemoApplication.soundManager
					.playSound(5);
            
    		boolean flag = false;
            // The popup needs a best score of at least 1200, no rated flag and no popup yet in
            // this instance. Each such quit bumps the stored counter, and the popup appears when
            // counter % 4 == 1. Example: quits 1, 5 and 9 show it, while quits 2 to 4 finish
            // directly.
            if(score >= 1200){
        		if(!prefs.getBoolean("keybossrate", false)){
        			if(!rateShown){
        		        int counter = prefs.getInt("zombie_not_rate_counter", 0);
        		        ++counter;
        		        prefs.edit().putInt("zombie_not_rate_counter", counter).commit();		        	
        		        if(counter % 4 == 1){
        		            
        		    		LayoutInflater inflater = (LayoutInflater)this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		    		View popupView = inflater.inflate(R.layout.rate_dlg,null,false);
        		    		
        		    		// The popup is 320x280 base units scaled by Screen, focusable, and
        		    		// centred over gameover_main.
        		    		ratepopup = new PopupWindow(popupView, (int)(320 * Screen.getScaleX()),(int)(280 * Screen.getScaleY()), true);
        		    		
        		    		Button btn_cancel = (Button)popupView.findViewById(R.id.btn_cancel);
        		    		btn_cancel.setOnClickListener(new GameOverDismissListener(this));
        		    		
        		    		Button btn_rate = (Button)popupView.findViewById(R.id.btn_rate);
        		    		btn_rate.setOnClickListener(new MarketClickListener(this));		    		
        		    		
        		            rateShown = true;
        		            ratepopup.showAtLocation((View) this.findViewById(R.id.gameover_main), Gravity.CENTER, 0, 0);
        		            
        		            flag = true;
        		        }
        			}
        		}    		
            }
            // The activity finishes unless the popup was just shown; in that case it stays until a
            // popup button acts.
            if(!flag){
    			finish();
            }			
			break;
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		prefs = this.getBaseContext().getSharedPreferences(
				"com.obvelin.game.zboss.key", Context.MODE_PRIVATE);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setContentView(R.layout.gameover);
		if (SLDemoApplication.getPlayerId().length() > 0) {
			AdView adView = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
			LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout);
			layout.addView(adView);
			AdRequest request = new AdRequest();
			adView.a(request);
		}
		score = 0;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			score = bundle.getInt("score", 0);
			killCount = bundle.getInt("killnum", 0);
		}
		
		Typeface font = Typeface.createFromAsset(this.getBaseContext().getAssets(), "fonts/Decade.ttf");
		
		TextView tv_cur_score = (TextView)this.findViewById(R.id.tv_cur_score);
		tv_cur_score.setTypeface(font);
		tv_cur_score.setText(""+score+"M");
		
		TextView tv_kill_enemys = (TextView)this.findViewById(R.id.tv_kill_enemys);
		tv_kill_enemys.setTypeface(font);
		tv_kill_enemys.setText(""+killCount);
		
		SharedPreferences pref = getSharedPreferences("com.monkeytouch.game.zombiesboss",
				Context.MODE_PRIVATE);
		// best becomes the larger of the stored best and this score. Example: stored 900 with
		// score 1200 stores 1200, while stored 1500 keeps 1500.
		int best = pref.getInt("com.monkeytouch.game.zombiesboss.best", 0);
		if(best == 0){
			best = score;
		}
		if (best <= score) {
			best = score;
		}
		
		TextView tv_high_score = (TextView)this.findViewById(R.id.tv_high_score);
		tv_high_score.setTypeface(font);
		tv_high_score.setText(best + "M");
				
		pref.edit().putInt("com.monkeytouch.game.zombiesboss.best", best)
				.commit();

		// From here on score means the best score, which the submit button and the 1200 rating
		// threshold both use.
		score = best;
		
		
		Button btn = (Button) this.findViewById(R.id.Button01);
		btn.setOnClickListener(this);
		btn = (Button) this.findViewById(R.id.Button02);
		btn.setOnClickListener(this);

		btn = (Button) this.findViewById(R.id.Button03);
		btn.setOnClickListener(this);
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		switch (id) {
		case 12:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
			dialog.setMessage("progress");
			return dialog;
		}
		return dialog;
	}

	public void onResume() {
		super.onResume();
		com.scoreloop.client.android.ui.a_2.a().a(this);
	}

	public void onPause() {
		super.onPause();
		com.scoreloop.client.android.ui.a_2.a().a((b) null);
	}

	public void onStop() {
		super.onStop();
	}


	@Override
	public final void a() {
		if (submitState == 1) {
			SLDemoApplication.setGameMode(GameMode.NONE);
			dismissDialog(12);
			Intent intent = new Intent(this, ShowResultOverlayActivity.class);
			this.startActivity(intent);
		}
		if (submitState == 0) {
			this.submitState = 1;
			Double res = Double.valueOf(killCount);// 取得成績
			Integer mode = Integer.valueOf(1);
			Score score = new Score(res, null);
			score.setMode(mode.intValue()); // 成績模式
			com.scoreloop.client.android.ui.a_2.a().a(res, mode);
		}
	}

}
