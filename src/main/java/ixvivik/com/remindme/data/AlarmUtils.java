/*
 * Schedules, cancels and detects the repeating alarms that fire AlarmReciver, one per reminder id.
 * Every method builds the same intent, with the explicit class plus ACTION_ALARM_RECEIVER and the
 * reminder id as request code. As a result, all three calls refer to the same PendingIntent for a
 * given id.
 */
package ixvivik.com.remindme.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ixvivik.com.remindme.brodcast.AlarmReciver;

import java.util.concurrent.TimeUnit;

public class AlarmUtils {

	public static void startServiceWithAlarm(Context context, int id,
			String timeToReceive, int type, int typeOfTime) {
		// timeToReceive must be a decimal integer; anything else throws NumberFormatException
		// before any alarm is set.
		int time = Integer.parseInt(timeToReceive);
		Intent alarmIntent = new Intent(context, AlarmReciver.class);
		alarmIntent.setAction(AlarmReciver.ACTION_ALARM_RECEIVER);
		alarmIntent.putExtra(AlarmReciver.ID, id);
		alarmIntent.putExtra(AlarmReciver.TYPE, type);
		// FLAG_UPDATE_CURRENT reuses an existing PendingIntent for this id and replaces its extras
		// with the new type.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		switch (typeOfTime) {
		case AlarmReciver.TYPE_MINUTE:
			// The alarm first fires one interval from now and then every interval after that.
			// Example: "15" with TYPE_MINUTE gives 900000 ms for both values. Any other typeOfTime
			// schedules nothing.
			manager.setRepeating(AlarmManager.RTC_WAKEUP, System
					.currentTimeMillis()
					+ TimeUnit.MINUTES.toMillis(time),
					TimeUnit.MINUTES.toMillis(time),
					pendingIntent);
			break;
		case AlarmReciver.TYPE_HOUR:
			manager.setRepeating(AlarmManager.RTC_WAKEUP, System
					.currentTimeMillis()
					+ TimeUnit.HOURS.toMillis(time),
					TimeUnit.HOURS.toMillis(time),
					pendingIntent);
			break;
		}
	}

	public static void cancelServiceWithAlarm(Context context, int id) {
		Intent alarmIntent = new Intent(context, AlarmReciver.class);
		alarmIntent.setAction(AlarmReciver.ACTION_ALARM_RECEIVER);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pendingIntent);
		// Cancelling the PendingIntent as well as the alarm makes checkIfAlarmIsSet return false
		// for this id afterwards.
		pendingIntent.cancel();
	}

	public static boolean checkIfAlarmIsSet(Context context, int id) {
		Intent intent = new Intent(context, AlarmReciver.class);
		intent.setAction(AlarmReciver.ACTION_ALARM_RECEIVER);
		// FLAG_NO_CREATE returns null instead of creating a PendingIntent, so the result tells
		// whether one already exists for this id.
		return PendingIntent.getBroadcast(context, id, intent,
				PendingIntent.FLAG_NO_CREATE) != null;
	}
}
