/*
 * Activity showing a banner AdView above a WebView that loads the URL passed in the
 * "gamead.webview.url" extra, as sent by AdSplash for http market URLs. Back simply finishes it.
 */
package com.obvelin.game.zboss;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdWebMoreGame extends Activity {
	
	
	private WebView webView;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_web_moregame);
        
		AdView adView = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
		LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout);
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.a(request);
		
        webView  = (WebView)findViewById(R.id.ad_webview);
        String url = "";
        // Without extras the WebView is left blank; url stays the empty string and nothing is
        // loaded.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
        	url = bundle.getString("gamead.webview.url");
        	webView.loadUrl(url);
        }
        
    }
    
    


	/**
	 * Back finishes and reports the key as handled; other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		{
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		}
		return flag;
	}

	protected void onStop() {
		super.onStop();
	}

	
}
