/*
 * Application base that loads the SDK settings into FDSDK right after the platform's own onCreate.
 */
package com.bridevan.sdk;

import android.app.Application;

/** The game's application base: the SDK reads its settings when the app starts. */
public class FDApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		FDSDK.getInstance().onAppCreate(this);
	}
}
