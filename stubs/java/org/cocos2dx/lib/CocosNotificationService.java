package org.cocos2dx.lib;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the engine's notification service: a binder that hands the service out, and the
 * notification manager its local pushes post to.
 */
public abstract class CocosNotificationService extends Service {

	protected NotificationManager mNotifManager;

	public class LocalBinder extends Binder {
		public CocosNotificationService getService() {
			return CocosNotificationService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	public abstract void localPushMessage(String ticker, String title, String text);
}
