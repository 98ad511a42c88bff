/*
 * Posts a single reminder notification each time a scheduled alarm broadcast arrives. It picks a
 * random line from text as the message, and tapping the notification opens the launcher activity.
 * On Android O and later it creates a channel and uses a custom bold view. Lollipop up to O uses
 * the compat builder with the same view, and older versions use a plain title and text. The
 * notification id comes from the "id" extra, so each scheduled reminder replaces only its own
 * entry.
 */
package com.jalnolia.hpwheels;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.RemoteViews;

import com.vungle.warren.R;
import com.brivolix.loveball.utils.MyRandom;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * Index 2 is the fallback message when the random index is out of range.
	 */
	public static String []text ={"Beat zombies with your brain!","Come back and have a wonderful time!",
			"Play game to exercise your brain!","Use your brain to blow up zombies!"};

	String ColorStr = "#53c95b";
	String channelID = "my_channel_01";
	String channelName = "HelloZombieChannelName";


	@SuppressLint("WrongConstant")
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			String title = context.getResources().getString(R.string.app_name);
			int textId = MyRandom.getInstance().nextInt(4);
			String content = text[2];
			
			// Keeps content at text[2] for any index outside 0 to text.length-1.
			if(textId> -1&& textId <text.length)
				content = text[textId];

			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Creating a channel whose id already exists does not add a second channel, so
				// repeating this on every broadcast keeps one channel.
				NotificationChannel mChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
				notificationManager.createNotificationChannel(mChannel);

				Notification.Builder builder = new Notification.Builder(context,channelID);

				Intent notificationIntent = new Intent(context, AndroidLauncher.class);
				// Request code 0 with FLAG_UPDATE_CURRENT means all reminders share one content
				// PendingIntent that opens the launcher.
				PendingIntent contentIntent = PendingIntent.getActivity(context,
						0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				// Reminders from NotificationUtil carry ids 1 to 6; a missing extra gives 0.
				int id = intent.getIntExtra("id", 0);
				builder.setSmallIcon(com.brivolix.hello.zombie.R.drawable.icon_notification)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.jtlxz.plus2048.R.drawable.ic_launcher))
						.setContentIntent(contentIntent);

				// The same view serves both the collapsed and the expanded layout.
				RemoteViews remoteViews = getNotificationView(context, content);
				builder.setCustomBigContentView(remoteViews);
				builder.setCustomContentView(remoteViews);

				notificationManager.notify(id, builder.build());
				Log.i("Notification", "onReceive" + content);

			}else{
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

				Intent notificationIntent = new Intent(context, AndroidLauncher.class);
				PendingIntent contentIntent = PendingIntent.getActivity(context,
						0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				int id = intent.getIntExtra("id", 0);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					builder.setSmallIcon(com.brivolix.hello.zombie.R.drawable.icon_notification)
							.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.jtlxz.plus2048.R.drawable.ic_launcher))
							.setContentIntent(contentIntent);

					RemoteViews remoteViews = getNotificationView(context, content);
					builder.setCustomBigContentView(remoteViews);
					builder.setCustomContentView(remoteViews);

					notificationManager.notify(id, builder.build());
				} else {
					// Before Lollipop no custom view is used; the app name is the title and the
					// chosen line is the text.
					builder.setSmallIcon(com.jtlxz.plus2048.R.drawable.ic_launcher)
							.setContentIntent(contentIntent)
							.setContentTitle(title)
							.setContentText(content);
					notificationManager.notify(id, builder.build());
				}
				Log.i("Notification", "onReceive" + content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private RemoteViews getNotificationView(Context context, String content) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), com.brivolix.hello.zombie.R.layout.notification_layout);
		SpannableString s = new SpannableString(content);
		// Bold is applied over the whole message; an empty message gives a 0 to 0 span.
		s.setSpan(new StyleSpan(Typeface.BOLD),0,content.length(),0);
		remoteViews.setTextViewText(com.brivolix.hello.zombie.R.id.notification_title,s);
		return remoteViews;
	}
}
