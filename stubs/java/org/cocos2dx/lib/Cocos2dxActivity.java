package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity. There is no GL thread here: tasks for it run on
 * the main thread.
 */
public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable task) {
		// Cocos2d-x itself queues the task on its GL thread.
		runOnUiThread(task);
	}

	/** The engine's hook, called when the GL surface has to be rebuilt. */
	public void onGLSurfaceReInit() {
	}
}
