package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi push client (a push service that can't be had here). It keeps this app's
 * registration, accounts, aliases and topics, and answers each call with a command result broadcast
 * to the app's PushMessageReceiver; while the app is not registered a call fails with a reason.
 */
public class MiPushClient {

	public static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
	static final String EXTRA_MESSAGE = "mipush_message";
	private static final String NOTIFICATION_TAG = "mipush";
	private static final long NOT_REGISTERED = 70000001L;

	private static String regId;
	private static final Set<String> accounts = new LinkedHashSet<String>();
	private static final Set<String> aliases = new LinkedHashSet<String>();
	private static final Set<String> topics = new LinkedHashSet<String>();
	private static final List<Integer> shown = new ArrayList<Integer>();

	/**
	 * appId and appKey are ignored in this stub, so any values register and the first call fixes a
	 * random regId, while the real client registers the app's credentials with Xiaomi's push
	 * service.
	 */
	public static void registerPush(Context context, String appId, String appKey) {
		if (regId == null) {
			regId = UUID.randomUUID().toString();
		}
		result(context, "register", 0, null, regId);
	}

	public static List<String> getAllUserAccount(Context context) {
		return new ArrayList<String>(accounts);
	}

	public static List<String> getAllAlias(Context context) {
		return new ArrayList<String>(aliases);
	}

	public static List<String> getAllTopic(Context context) {
		return new ArrayList<String>(topics);
	}

	public static void setUserAccount(Context context, String account, String category) {
		change(context, "set-account", accounts, account, true);
	}

	public static void unsetUserAccount(Context context, String account, String category) {
		change(context, "unset-account", accounts, account, false);
	}

	public static void setAlias(Context context, String alias, String category) {
		change(context, "set-alias", aliases, alias, true);
	}

	public static void unsetAlias(Context context, String alias, String category) {
		change(context, "unset-alias", aliases, alias, false);
	}

	public static void subscribe(Context context, String topic, String category) {
		change(context, "subscribe-topic", topics, topic, true);
	}

	public static void unsubscribe(Context context, String topic, String category) {
		change(context, "unsubscibe-topic", topics, topic, false);
	}

	/** Clears the notifications this client showed. */
	public static void clearNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int id : shown) {
			manager.cancel(NOTIFICATION_TAG, id);
		}
		shown.clear();
		Logger.log("clearNotification");
	}

	/** What the push service does: hands a message or a command result to this app's receiver. */
	public static void deliver(Context context, String action, Serializable message) {
		context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message));
	}

	/** Shows an arrived notification message with the app's mipush_notification icon. */
	static void show(Context context, MiPushMessage message) {
		int id = shown.size() + 1;
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(context.getResources().getIdentifier("mipush_notification", "drawable", context.getPackageName()))
				.setContentTitle(message.getTitle()).setContentText(message.getDescription()).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_TAG, id, notification);
		shown.add(id);
	}

	private static void change(Context context, String command, Set<String> values, String value, boolean add) {
		if (regId == null) {
			result(context, command, NOT_REGISTERED, "not registered", value);
			return;
		}
		if (add) {
			values.add(value);
		} else {
			values.remove(value);
		}
		result(context, command, 0, null, value);
	}

	private static void result(Context context, String command, long resultCode, String reason, String argument) {
		Logger.log(command + " " + argument + ": " + resultCode);
		deliver(context, RECEIVE_MESSAGE, new MiPushCommandMessage(command, resultCode, reason, Collections.singletonList(argument)));
	}
}
