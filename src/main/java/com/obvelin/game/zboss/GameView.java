/*
 * SurfaceView that owns the GameRenderThread and forwards input and lifecycle events to the
 * UIModel renderer that the thread exposes. The thread is created in the constructor and started
 * on the first surfaceChanged. Destroying the surface sets renderer state 3. MainActivity drives
 * touches, the quit dialog and ad visibility through hitTest, onBackKey and getState.
 */
package com.obvelin.game.zboss;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obvelin.game.zboss.sprite.UIModel;
import com.obvelin.game.zboss.sprite.Screen;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	
	private boolean ready;
	private Screen viewport = null;
	MainActivity mainActivity;
	private GameRenderThread gameLoop;
	private GameView selfView;
	Context context;
	private Handler handler;
	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
		// The thread is started on the first surface change; a later change only rescales, since
		// Java does not allow start() twice on one thread.
		Screen.setSize(width, height);
		if (gameLoop.getState() != Thread.State.NEW)
			return;
		gameLoop.initRenderer();
		gameLoop.resumeLoop();
		gameLoop.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    setEndState();
		Log.v("", "Exit Main Activity");
	}

	/**
	 * Registers as the holder's callback and creates the render thread up front, so the first
	 * surfaceChanged can start it. Focusable so the view can take key input.
	 */
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		SurfaceHolder sh = getHolder();
		sh.addCallback(this);
		ready = true;
		selfView = this;
		handler = new GameViewHandler(this);
		gameLoop = new GameRenderThread(this,sh,context,handler);
		setFocusable(true);
	}
	/**
	 * Screen coordinates are converted back to unscaled ones with Screen before asking the
	 * renderer which button is pressed. Returns 0 when there is no loop or no renderer;
	 * MainActivity treats a result of 3 as the signal to show the second ad.
	 */
	public final int hitTest(int x, int y) {
		if (gameLoop != null){
			UIModel gs = gameLoop.getRenderer();
			if (gs != null)
				return gs.handlePressButton(Screen.unscaleX(x), Screen.unscaleY(y));
		}
		return 0;
	}
	
	public final void onBackKey() {
		UIModel gs = gameLoop.getRenderer();
		if (gs != null)
			gs.onBackKey();
	}

	public final void setMainActivity(MainActivity activity){
		this.mainActivity = activity;
	}
	
	/**
	 * Returns 0 without a render thread, otherwise the renderer's state, which MainActivity
	 * compares against 1 and 2.
	 */
	public final int getState() {
		if (gameLoop == null)
			return 0;
		return gameLoop.getRenderer().state;
	}

	/**
	 * surfaceDestroyed also reaches this, so losing the surface leaves the renderer in state 3.
	 */
	public final void setEndState() {
		gameLoop.getRenderer().state = 3;
	}

	public final void releaseButtons() {
		gameLoop.getRenderer().releaseButtons();
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
