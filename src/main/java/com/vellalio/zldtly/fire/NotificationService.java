/*
 * Overrides the Cocos local-push hook so each local push posts a notification that reopens
 * DtdgMainActivity when tapped. It uses Notification.Builder on Jelly Bean and later, and sets the
 * legacy Notification fields on older systems.
 */
package com.vellalio.zldtly.fire;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.cocos2dx.lib.CocosNotificationService;

public class NotificationService extends CocosNotificationService {
	
	   @Override
	   public void localPushMessage(String ticker, String title, String text) 
	   {
		Log.w("NotificationService", "overrided localPushMessage");
		
		Intent intent = new Intent(this, DtdgMainActivity.class);
		// SINGLE_TOP reuses the activity when it is already on top instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		Notification notify;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			notify = new Notification.Builder(this)
			.setDefaults(Notification.DEFAULT_ALL)//设置默认声音、呼吸灯、震动
			.setSmallIcon(R.drawable.icon)//小图标
			.setWhen(System.currentTimeMillis())//设置时间
			.setLights(0xff0000ff, 500, 1000)//呼吸灯
			.setAutoCancel(true)//设置点击后消失
			.setContentTitle(title)
			.setContentText(text)
			.setContentIntent(pendingIntent)//点击后的意图
			.build();
		}
		else
		{
			notify = new Notification();
			notify.defaults = Notification.DEFAULT_ALL;
			notify.icon = R.drawable.icon;
			notify.when = System.currentTimeMillis();
			notify.flags |= Notification.FLAG_SHOW_LIGHTS;
			notify.flags |= Notification.FLAG_AUTO_CANCEL;
			notify.setLatestEventInfo(this, title, text, pendingIntent);
		}
        // The fixed id 1000 makes each local push replace the previous one instead of adding
        // another entry.
        mNotifManager.notify(1000, notify);
	   }

   
}
