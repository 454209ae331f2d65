/*
 * Sets up the application process. On creation it stores itself as a static instance, starts Bugly
 * crash reporting, and registers Xiaomi push from the main process only. It sends the push SDK's
 * log output to Logcat under the "dtdgPush" tag. It also creates one shared handler, reachable
 * through getHandler, which clears push notifications when a message has what equal to 10.
 * setMainActivity records the activity in a static field that the handler reads.
 */
package com.vellalio.zldtly.fire;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bridevan.sdk.FDApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class QDApplication extends FDApplication {

	public static final String TAG = "dtdgPush";

	private static QDApplication instance;
	private static DtdgMainActivity sMainActivity = null;
	private static MyGameHandler sHandler = null;

	public static class MyGameHandler extends Handler {
		
		private Context context;
		
	    public MyGameHandler(Context ctx){
	        context = ctx;
		}
	   
		@Override
		public void handleMessage(Message msg) {
			String title = (String) msg.obj;
			if (sMainActivity != null) {
			} else {
			}
			if (!TextUtils.isEmpty(title)) {

			}
			if (msg.what == 10) {
				MiPushClient.clearNotification(context);
			}
		}
	}

	private void RegisterXiaoMiPush() {
		// Registration is skipped in any process of the app whose pid and name do not match the
		// main one.
		if (shouldInit()) {
			MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID",
					"YOUR_MIPUSH_APP_KEY");
		}
		Logger.setLogger(this,new LoggerInterface() {

			@Override
			public void setTag(String tag) {
				// ignore
			}

			@Override
			public void log(String content, Throwable t) {
				Log.d(TAG, content, t);
			}

			@Override
			public void log(String content) {
				Log.d(TAG, content);
			}
		});
		// The null check keeps a single handler even if registration runs again.
		if (sHandler == null) {
			sHandler = new MyGameHandler(getApplicationContext());
		}
	}

	public static MyGameHandler getHandler() {
		return sHandler;
	}

	public static QDApplication getInstance() {
		return instance;
	}

	public static void setMainActivity(DtdgMainActivity activity) {
		sMainActivity = activity;
	}

	private boolean shouldInit() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// Only the running entry that has this pid and is named after the package counts as
			// the main process. If none matches, the method returns false.
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate() {
		// instance is assigned before super.onCreate, so getInstance already returns this object
		// during the base class's setup.
		instance = this;
		super.onCreate();
		// 注册QQ崩溃信息汇报
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// 注册小米推送
		RegisterXiaoMiPush();
		
		System.out.println("---application init----");
	}
}
