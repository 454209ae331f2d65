/*
 * Empty hooks for each game-activity event. A channel subclasses it and overrides only the events
 * it needs, and FDGameCenter forwards events to it.
 */
package com.bridevan.sdk;

import android.content.Intent;

/** The game activity's events, for a channel to override the ones it needs. */
public class ActivityCallbackAdapter {

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onNewIntent(Intent newIntent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}

	public void onBackPressed() {
	}
}
