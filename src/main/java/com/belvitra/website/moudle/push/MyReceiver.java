/*
 * Turns JPush custom-message broadcasts into system notifications. onReceive passes only
 * message-received broadcasts to processCustomMessage. That method saves an unread-message flag in
 * preferences and shows MeFragment's static badge view when the user is logged in. It then calls
 * showNormalNotification, which posts a notification that opens MassageActivity. Each notification
 * takes its id from a counter stored in AppPreference, so successive messages stack instead of
 * replacing one another.
 */
package com.belvitra.website.moudle.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.belvitra.website.R;
import com.belvitra.website.moudle.me.MeFragment;
import com.belvitra.website.moudle.mess.MassageActivity;
import com.belvitra.website.tools.AppPreference;
import com.belvitra.website.tools.UserBiz;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyLog";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		
		// Any other action is ignored, so only custom messages reach the notification path.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
			processCustomMessage(context, bundle);
		}
	}
	
	// 消息
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		//保存登录是否未读消息的标识字段 
		AppPreference.saveUserMess(context,true);
		// MeFragment.view_mess is a static reference, so the null check covers the case where that
		// view does not exist; the unread flag above is saved whether or not the user is logged
		// in.
		if(UserBiz.getUser(context).isLoginFlag()&&MeFragment.view_mess!=null){
			MeFragment.view_mess.setVisibility(View.VISIBLE);
		}
		showNormalNotification(context,title, message);
	}
	
	/*
	 * 显示mtitle正常显示的notification
	 */
	private void showNormalNotification(Context context, String title, String messg) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 此引用的是drawable下的图片
		Notification.Builder builder = new Notification.Builder(context);
		// From Android 8.0 a notification must name a channel; creating the existing "message"
		// channel again does not reset the user's settings for it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel("message", "消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "message");
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setTicker(title).setWhen(System.currentTimeMillis())
				.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setLights(Color.BLUE, 5000, 0);

		Intent notificationIntent = new Intent(
				context.getApplicationContext(),
				MassageActivity.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtra("formNotification", true);
		// Request code 0 and an identical intent give every notification the same PendingIntent;
		// FLAG_IMMUTABLE is required on recent Android versions.
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = builder.setContentTitle(title).setContentText(messg)
				.setContentIntent(contentItent).getNotification();
		
		// The id advances before use: a stored 5 becomes 6 and the notification is posted as 6,
		// while a stored Integer.MAX_VALUE wraps to 0 instead of overflowing.
		if(AppPreference.getNotifyId(context)>=Integer.MAX_VALUE){
			AppPreference.saveNotifyId(context,0);
		}else{
			AppPreference.saveNotifyId(context,AppPreference.getNotifyId(context)+1);
		}
		notificationManager.notify(AppPreference.getNotifyId(context), notification);
	}
	
}
