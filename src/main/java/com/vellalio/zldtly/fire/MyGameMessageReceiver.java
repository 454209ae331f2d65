/*
 * Receives MiPush callbacks for pass-through messages, notification arrival and clicks, and
 * command and register results. Each callback stores the latest registration id, topic, alias,
 * account or accept-time window in instance fields, then sends a Message to QDApplication's
 * handler. The Message's what is 10 for a successful register, 11 for a failed one and 0
 * otherwise. Its obj carries a log string, "" or null.
 */
package com.vellalio.zldtly.fire;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyGameMessageReceiver extends PushMessageReceiver {
	private String mRegId;
	private String mTopic;
	private String mAlias;
	private String mAccount;
	private String mStartTime;
	private String mEndTime;

	@SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
		// Month-day and 12-hour time without AM/PM: 2 March at 14:05:09 gives "03-02 02:05:09".
		SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
		return format.format(new Date());
	}

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		Log.d("dtdgPush","onReceivePassThroughMessage is called. " + message.toString());
		// The topic takes precedence; the alias is recorded only when the message has no topic.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		Message msg = Message.obtain();
		// Pass-through messages send what 0 with an empty obj.
		msg.obj = "";
		QDApplication.getHandler().sendMessage(msg);
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		Log.d("dtdgPush","onNotificationMessageClicked is called. " + message.toString());
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		Message msg = Message.obtain();
		// obj stays null unless the message was shown as a notification.
		if(message.isNotified()){
			msg.obj = "";
        }
		QDApplication.getHandler().sendMessage(msg);
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		Log.d("dtdgPush","onNotificationMessageArrived is called. " + message.toString());
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		Message msg = Message.obtain();
		msg.obj = "";
		QDApplication.getHandler().sendMessage(msg);
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Log.d("dtdgPush","onCommandResult is called. " + message.toString());
		String command = message.getCommand();
		int what = 0;
		List<String> arguments = message.getCommandArguments();
		// Absent or short argument lists give null instead of throwing.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		String logInfo = "";
		if ("register".equals(command)) {
			// A result code of 0 means success; every other code takes the failure branch and logs
			// the reason.
			if (message.getResultCode() == 0L) {
				what = 10;
				mRegId = cmdArg1;
				logInfo = "register_success:";
			} else {
				what = 11;
				logInfo = "register_fail:";
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
				logInfo = "set_alias_success:" + mAlias;
			} else {
				logInfo = "set_alias_fail:" + message.getReason();
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				// On unset success, mAlias holds the alias that was just removed, not a current
				// one.
				mAlias = cmdArg1;
				logInfo = "unset_alias_success:" + mAlias;
			} else {
				logInfo = "unset_alias_fail:" + message.getReason();
			}
		} else if ("set-account".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
				logInfo = "set_account_success:" + mAccount;
			} else {
				logInfo = "set_account_fail:" + message.getReason();
			}
		} else if ("unset-account".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
				logInfo = "unset_account_success:" + mAccount;
			} else {
				logInfo = "unset_account_fail:" + message.getReason();
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
				logInfo = "subscribe_topic_success:" + mTopic;
			} else {
				logInfo = "subscribe_topic_fail:" + message.getReason();
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
				logInfo = "unsubscribe_topic_success:" + mTopic;
			} else {
				logInfo = "unsubscribe_topic_fail:" + message.getReason();
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
				// accept-time carries two arguments, the start and end of the window.
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
				logInfo = "set_accept_time_success:";
			} else {
				logInfo = "set_accept_time_fail:" + message.getReason();
			}
		} else {
			// Unrecognised commands forward only the reason, with what left at 0.
			logInfo = message.getReason();
		}
		Message msg = Message.obtain();
		msg.obj = logInfo;
		msg.what = what;
		QDApplication.getHandler().sendMessage(msg);
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		Log.d("dtdgPush","onReceiveRegisterResult is called. " + message.toString());
		String command = message.getCommand();
		int what = 0;
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String logInfo = "";
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				what = 10;
				mRegId = cmdArg1;
				logInfo = "register_success:";
			} else {
				what = 11;
				logInfo = "register_fail:";
			}
		} else {
			logInfo = message.getReason();
		}

		Message msg = Message.obtain();
		msg.obj = logInfo;
		msg.what = what;
		QDApplication.getHandler().sendMessage(msg);
	}
}
