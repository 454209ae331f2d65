package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Xiaomi push's receiver: hands each delivery to the callback for it. A register
 * result reaches onReceiveRegisterResult and onCommandResult; an arrived notification message is
 * shown first.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	/**
	 * Xiaomi's receiver hands each intent to the SDK's own service, which runs these callbacks
	 * later; this stub runs them at once, inside onReceive.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Object delivered = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
		if (delivered instanceof MiPushCommandMessage) {
			MiPushCommandMessage command = (MiPushCommandMessage) delivered;
			if ("register".equals(command.getCommand())) {
				onReceiveRegisterResult(context, command);
			}
			onCommandResult(context, command);
			return;
		}
		MiPushMessage message = (MiPushMessage) delivered;
		if (MiPushClient.MESSAGE_ARRIVED.equals(intent.getAction())) {
			MiPushClient.show(context, message);
			onNotificationMessageArrived(context, message);
		} else if (message.getPassThrough() == 1) {
			onReceivePassThroughMessage(context, message);
		} else {
			onNotificationMessageClicked(context, message);
		}
	}

	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}

	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
	}
}
