package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the engine's helper. The native call is kept in plain Java: it logs what the engine
 * would receive.
 */
public class Cocos2dxHelper {

	public static void nativeSetSurfaceInit(boolean init) {
		Log.i("Cocos2dxHelper", "nativeSetSurfaceInit(" + init + ")");
	}
}
