package org.cocos2dx.lib;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * Stand-in for the engine's notification helper: it keeps the bound notification service and
 * hands the engine's local pushes to it.
 */
public class NotificationHelper {

	private static CocosNotificationService service;

	public static void setNotificationService(ComponentName name, IBinder binder) {
		service = binder == null ? null : ((CocosNotificationService.LocalBinder) binder).getService();
	}

	public static void unbindService() {
		service = null;
	}

	/** The engine's call for a local push; nothing is shown while no service is bound. */
	public static void localPushMessage(String ticker, String title, String text) {
		if (service != null) {
			service.localPushMessage(ticker, title, text);
		}
	}
}
