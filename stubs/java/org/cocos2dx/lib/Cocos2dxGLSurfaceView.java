package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the engine's GL view: there is nothing to render, so the exit view is only logged.
 */
public class Cocos2dxGLSurfaceView {

	private static final Cocos2dxGLSurfaceView instance = new Cocos2dxGLSurfaceView();

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public void showExitView() {
		Log.i("Cocos2dxGLSurfaceView", "showExitView");
	}
}
