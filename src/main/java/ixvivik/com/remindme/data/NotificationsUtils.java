/*
 * Builds and removes the ongoing notification that pins a reminder in the status bar, and ties it
 * to the reminder's repeating alarm. createNotification fills a custom layout with the title,
 * text, repeat line and a square of the reminder's color, then posts it under the reminder id. It
 * then schedules the alarm if the reminder repeats and none exists yet. cancelNotification removes
 * both the notification and the alarm for an id.
 */
package ixvivik.com.remindme.data;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.RemoteViews;

import ixvivik.com.remindme.MainActivity;
import ixvivik.com.remindme.R;
import ixvivik.com.remindme.brodcast.AlarmReciver;

public class NotificationsUtils {

	/**
	 * id is the reminder id. It is used as both the notification id and the alarm request code,
	 * so cancelNotification(id) removes both.
	 */
	public static void createNotification(Context context, String title,
			String text, String color, int id, int type, String time,
			int typeOfTime) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notification_widget);
		// setOngoing keeps the notification from being swiped away; it stays until
		// cancelNotification is called with the same id.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.push_launcher_small)
				.setContent(remoteViews).setOngoing(true);
		// Each view's visibility is set in both branches, so the shown state follows the current
		// values.
		if (title.equals("")) {
			remoteViews.setViewVisibility(R.id.textViewTitle, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.textViewTitle, View.VISIBLE);
		}
		if (text.equals("")) {
			remoteViews.setViewVisibility(R.id.textViewText, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.textViewText, View.VISIBLE);
		}
		if (type != AlarmReciver.NOT_ANY) {
			remoteViews.setViewVisibility(R.id.timeRepeat, View.VISIBLE);
			remoteViews.setTextViewText(R.id.timeRepeat,
					context.getString(R.string.each) + " " + time + " "
							+ whatTime(context, typeOfTime));
		} else {
			remoteViews.setViewVisibility(R.id.timeRepeat, View.GONE);
		}
		remoteViews.setTextViewText(R.id.textViewTitle, title);
		remoteViews.setTextViewText(R.id.textViewText, text);
		remoteViews.setImageViewResource(R.id.imageView2,
				R.drawable.push_launcher);
		remoteViews.setImageViewBitmap(R.id.imageView, createBitmap(color));
		Intent resultIntent = new Intent(context, MainActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);
		// Tapping opens MainActivity with its parent stack built. Request code 0 is shared by
		// every reminder's notification, since they all open the same screen.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.notify, resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id that is already shown replaces that notification instead of adding a
		// second one.
		mNotificationManager.notify(id, mBuilder.build());
		// Only types below NOT_ANY with a non-empty time get an alarm, and that time must then
		// parse as an integer in startServiceWithAlarm.
		if (type < AlarmReciver.NOT_ANY && !time.equals("")) {
			// The check keeps repeated calls from resetting the start time of an alarm that is
			// already running.
			if (!AlarmUtils.checkIfAlarmIsSet(context, id)) {
				AlarmUtils.startServiceWithAlarm(context, id, time, type,
						typeOfTime);
			}
		}
	}

	public static void cancelNotification(Context context, int notifyId) {
		NotificationManager nMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(notifyId);
		AlarmUtils.cancelServiceWithAlarm(context, notifyId);
	}

	private static Bitmap createBitmap(String color) {
		// A 100 by 100 bitmap filled with the reminder color; Color.parseColor throws
		// IllegalArgumentException for an invalid color string.
		Bitmap image = Bitmap
				.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.parseColor(color));
		return image;
	}

	/**
	 * Any value other than TYPE_MINUTE shows the hour string.
	 */
	private static String whatTime(Context context, int typeOfTime) {
		return typeOfTime == AlarmReciver.TYPE_MINUTE ? context.getString(R.string.min)
				: context.getString(R.string.hour);
	}
}
