/*
 * Hosts the game's Cocos2d-x activity: it loads the "mainclient" native library, hands a
 * FirePlatformSDK to PlatformHelper, and starts and binds NotificationService so
 * NotificationHelper holds its binder. Each lifecycle callback is forwarded to FDGameCenter, and
 * pause and resume also go to PlatformHelper. When the GL surface must be rebuilt, the activity
 * finishes itself and onDestroy starts a fresh instance.
 */
package com.vellalio.zldtly.fire;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.bridevan.sdk.FDGameCenter;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;

public class DtdgMainActivity extends Cocos2dxActivity{
	/**
	 * Set in onCreate; getContext throws NullPointerException if called before that.
	 */
	private static DtdgMainActivity instance = null ;
	/**
	 * Raised only by onGLSurfaceReInit and consumed once by the next onDestroy, so an ordinary
	 * destroy does not relaunch the activity.
	 */
	private static boolean mIsGLSurfaceReInit = false ;
	/**
	 * Static so that onDestroy can unbind the same connection; it is nulled after unbinding so a
	 * repeated destroy skips the unbind.
	 */
	private static ServiceConnection mPushServiceConnection;

	static {
		System.loadLibrary("mainclient");
	}
	
	public static Context getContext() {
		return instance.getApplicationContext();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The SDK and platform hooks run before the superclass handles the result.
		FDGameCenter.onActivityResult(requestCode, resultCode, data);
		
		PlatformHelper.onActivityResult(requestCode, resultCode, data);
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this ;
		
		// The adapter must be registered before initSDK, which works through it.
		PlatformHelper.init( new FirePlatformSDK( this ) );
		PlatformHelper.initSDK();
		
		// The same intent both starts and binds the service; a started service keeps running after
		// this activity unbinds.
		Intent intent = new Intent(this, NotificationService.class);
		startService(intent);
		
		mPushServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// NotificationHelper gets the binder on connect and null on disconnect, so it can
				// tell whether the service is reachable.
				NotificationHelper.setNotificationService(name, service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				NotificationHelper.setNotificationService(name, null);
			}
			
		};
		
		bindService(intent, mPushServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// Relaunch path taken only after onGLSurfaceReInit called finish().
		if( mIsGLSurfaceReInit )
		{
			mIsGLSurfaceReInit = false;
			Intent intent = new Intent( this, DtdgMainActivity.class );
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			{
				// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11 (Honeycomb), so older devices
				// launch without it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			startActivity(intent);
		}
		
		PlatformHelper.exit();
		
		NotificationHelper.unbindService();
		
		if(mPushServiceConnection != null){
			unbindService(mPushServiceConnection);
			mPushServiceConnection = null;
		}	
		
		FDGameCenter.onDestroy();
		
		super.onDestroy();
		
	}

	@Override
	public void onGLSurfaceReInit(){
		mIsGLSurfaceReInit = true ;
		// The native side is told the surface is gone before finish() leads to onDestroy and the
		// relaunch.
		Cocos2dxHelper.nativeSetSurfaceInit(false);
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		FDGameCenter.onNewIntent(intent);
		
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		
		FDGameCenter.onPause();
		
		super.onPause();
		
		// Platform pause runs after the superclass pause, while the SDK pause runs before it;
		// onResume uses the same order.
		PlatformHelper.onPause();
	}
	
	@Override
	protected void onRestart() {
		
		FDGameCenter.onRestart();
		
		super.onRestart();
	}
	

	@Override
	protected void onResume() {
		
		FDGameCenter.onResume();
		
		super.onResume();
		
		PlatformHelper.onResume();
	}
	
	@Override
	protected void onStart() {
		
		FDGameCenter.onStart();
		
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		
		FDGameCenter.onStop();
		
		super.onStop();
	}

}
