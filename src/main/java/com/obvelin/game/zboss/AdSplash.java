/*
 * Full-screen splash activity that shows a cached promotional image from GameAd as its background,
 * or a fallback screen when no image decodes, and sends taps to a game page or a market page.
 * onCreate picks between the two modes, sets margins from the screen size and schedules splashTask
 * on the timer. Exits go through the overridden finish, which cancels that timer and then either
 * kills the process in exit mode or stops and restarts GameAd. exitMode and adShown are both set
 * in onCreate and steer onClick and finish.
 */
package com.obvelin.game.zboss;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class AdSplash extends Activity implements View.OnClickListener {

	/**
	 * True when this screen is shown as the exit screen; finish then ends the whole process
	 * instead of restarting GameAd.
	 */
	private boolean exitMode;
	private int screenWidth;
	private int screenHeight;
	boolean resumed = false;
	
	/**
	 * Set only when the cached image decodes into a bitmap; it selects which branch of onClick
	 * applies.
	 */
	private boolean adShown = false;

	private Timer timer = new Timer();
	private TimerTask splashTask = new SplashTimerTask(this);
	
	Handler handler = new SplashHandler(this);

	@Override
	public void finish() {
		// The timer is nulled after cancelling, so a repeated finish call skips this step.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		Log.v("AdSplash","finish()....is call!");
		super.finish();
		
		if(exitMode){ //作为退出界面时结束进程
			GameAd.stop();
			android.os.Process.killProcess(android.os.Process.myPid());
		}else{
			GameAd.stop();
			GameAd.start();
		}
	}

	@Override
	public void onClick(View view) {
		
		int viewId=view.getId();
		
		// With an image shown, taps on the image, layout or download button mark the ad as shown
		// and open the game URL. Without one, the same taps open the main market URL and mark
		// nothing.
		if(adShown){
			if(viewId == R.id.ad_splash_bg || viewId == R.id.ad_splash_layout || 
					viewId == R.id.btn_download){
				GameAd.markShown();
				try{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameAd.getShowGameUrl())));
				}catch(Exception e){
				}
				this.finish();	
			}else if(viewId == R.id.btn_more2){
				GameAd.markShown();
				Intent intent = new Intent();
				// Example: with an http market URL, "?p=" plus this app's package name is appended
				// and the page opens in AdWebMoreGame under the "gamead.webview.url" extra. Any
				// other URL value leads instead to ACTION_VIEW on the main market URL.
				String url = GameAd.getMarketUrl();
				if(GameAd.isHttpUrl(url)){
					url += "?p="+this.getPackageName();
					intent.setClass(this, AdWebMoreGame.class);
					Log.v("MenuActivity","url="+url);
					intent.putExtra("gamead.webview.url", url);
				}else{
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameAd.getMainMarketUrl()));
				}
				startActivity(intent);
				this.finish();	
			}
		}else{ //未加载广告图片
			if(viewId == R.id.ad_splash_bg || viewId == R.id.ad_splash_layout || 
					viewId == R.id.btn_download){
				try{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameAd.getMainMarketUrl())));
				}catch(Exception e){
				}
				this.finish();	
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Display currentDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// No extras at all means exit mode; with extras, exit mode holds only if "Dialog_is_exit"
		// is true.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			exitMode = bundle.getBoolean("Dialog_is_exit", false);
		}else{
			exitMode = true;
		}
		
		screenWidth = currentDisplay.getWidth();
		screenHeight = currentDisplay.getHeight();
		
		setContentView(R.layout.ad_splash);
		RelativeLayout splashLayout = (RelativeLayout)findViewById(R.id.ad_splash_layout);
		findViewById(R.id.ad_splash_bg);
		RelativeLayout.LayoutParams params;
				
		RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.ad_splash_border);
		
		Button updateButton = (Button)findViewById(R.id.btn_download);
		Button moreButton = (Button)findViewById(R.id.btn_more2);
		
		Button closeBtn = (Button)findViewById(R.id.btn_close);
		
		// Only the close button has its own listener; the other clickable views are routed to
		// onClick.
		closeBtn.setOnClickListener(new SplashClickListener(this));
		
		
		// Display delay is 30 s normally and 40 s in exit mode. Both are replaced by 20 s further
		// down when no image was shown.
		int delay = 30 *1000;
		if(exitMode){ 
			delay = 40 *1000;
		}
		boolean horizontal = true; //横屏
		
		if(GameAd.canShowGameAd()){
			String imgFileName =GameAd.getCachePath(GameAd.getLastShowGameId());
			Log.v("AdSplash","show adsplash...imgFile="+imgFileName);
			try{
				Bitmap bitmap = BitmapFactory.decodeFile(imgFileName);
				if(bitmap != null){
					adShown = true;
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					
					// The requested orientation follows the image's shape: wider than tall locks
					// landscape, otherwise portrait and horizontal becomes false. If decoding
					// fails or no ad is available, horizontal stays true.
					if(width > height){
						//横屏
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}else{
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						horizontal = false;
					}
					splashLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
					updateButton.setVisibility(View.VISIBLE);
					moreButton.setVisibility(View.GONE);
					
					updateButton.setOnClickListener(this);
					splashLayout.setOnClickListener(this);
				}
			}catch(Exception e){
				adShown = false;
			}
		}
		
		int paddingTop = 35;
		int paddingBottom = 55;
		int paddingLeft = 45;
		int borderWidth = 3;
		// In portrait the stored width and height are swapped, and a single 60 px value replaces
		// all three paddings.
		if(!horizontal){ //竖屏，交换宽高
			int iconSize = 60;
				
			int tmp= screenHeight;
			this.screenHeight = screenWidth;
			this.screenWidth = tmp;

			paddingTop = iconSize;
			paddingBottom = iconSize;
			paddingLeft =iconSize;
		}
		
		// paddingLeft is scaled by the width-to-height ratio. Example: 800x480 gives 45/480*800 =
		// 75, so the border gets margins 72,32,72,52 and the image layout 75,35,75,55. A portrait
		// 480x800 after the swap gives 60/800*480 = 36.
		paddingLeft = (int)(paddingLeft*1.0f/screenHeight *this.screenWidth);
		params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT,
				 RelativeLayout.LayoutParams.FILL_PARENT);
		// The border layout's margins are borderWidth (3) smaller on every side, so it extends 3
		// px beyond the image layout.
		params.setMargins(paddingLeft - borderWidth, paddingTop - borderWidth, paddingLeft - borderWidth, paddingBottom - borderWidth);
		contentLayout.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT,
				 RelativeLayout.LayoutParams.FILL_PARENT);
		params.setMargins(paddingLeft, paddingTop, paddingLeft, paddingBottom);
		splashLayout.setLayoutParams(params);
		
		
		// Fallback when no bitmap was decoded: the shorter 20 s delay, the download button shown
		// and taps wired to onClick.
		if(!adShown){
			delay = 20 *1000;
			updateButton.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
			
			splashLayout.setOnClickListener(this);
			updateButton.setOnClickListener(this);
		}
		
		// After the chosen delay the task repeats every 100 ms until finish cancels the timer.
		timer.schedule(splashTask, delay, 100);//启动
	}
	
	/**
	 * Back marks the ad as shown and goes through finish, so it also triggers the exit or restart
	 * handling there; the key is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK){
			GameAd.markShown();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onPause(){
		super.onPause();
		resumed = false;
	}
	
	protected void onResume(){
		super.onResume();
		resumed = true;
	}
	
	protected void onStop(){
		super.onStop();
		resumed = true;
	}
	
	
}
