package com.obvelin.game.zboss;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.obvelin.game.zboss.sprite.SoundIds;
import com.obvelin.game.zboss.sprite.UIModel;

/**
 * Runs the game model frame by frame at a steady rate: update, draw onto the surface, and tell
 * the handler once the game is over.
 */
final class GameRenderThread extends Thread {
	/** The model counts in frames; about 30 a second. */
	private static final long FRAME_MILLIS = 33;

	private SurfaceHolder holder;
	private Context context;
	private Handler handler;
	private UIModel renderer;
	/**
	 * This flag is volatile so a write made on another thread ends the loop.
	 */
	private volatile boolean running;

	GameRenderThread(GameView view, SurfaceHolder holder, Context context, Handler handler) {
		this.holder = holder;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * This must run before start(), because run() uses the renderer on its first pass.
	 */
	final void initRenderer() {
		renderer = new UIModel(context);
	}

	/**
	 * This must be called before start(); with running still false, run() only starts the music
	 * and returns.
	 */
	final void resumeLoop() {
		running = true;
	}

	final UIModel getRenderer() {
		return renderer;
	}

	@Override
	public final void run() {
		SLDemoApplication.soundManager.playMusic(SoundIds.music[0]);
		while (running) {
			long start = System.currentTimeMillis();
			renderer.update();
			Canvas canvas = holder.lockCanvas();
			// lockCanvas gives null while the surface is not ready; the model still updates, but
			// that frame is not drawn.
			if (canvas != null) {
				renderer.draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
			if (renderer.isGameOver()) {
				// The loop stops itself on game over so the handler gets exactly one message.
				running = false;
				handler.obtainMessage(1, renderer).sendToTarget();
			}
			// Work that runs past 33 ms gets no sleep; for example, a 40 ms frame starts the next
			// one at once.
			long wait = FRAME_MILLIS - (System.currentTimeMillis() - start);
			if (wait > 0) {
				try {
					sleep(wait);
				} catch (InterruptedException e) {
					running = false;
				}
			}
		}
	}
}
