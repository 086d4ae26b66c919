/*
 * Wraps the app's default shared preferences: the grid column count, the draft fields of a
 * reminder being added, and the chosen ringtone path. Every write uses commit, which writes
 * synchronously before returning. The defaults in getAddData match the values clearAddData writes,
 * so a cleared draft and an absent one read the same.
 */
package ixvivik.com.remindme.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ixvivik.com.remindme.brodcast.AlarmReciver;
import ixvivik.com.remindme.utils.Remind;

import java.util.ArrayList;

public class SharedPrefs {

	@SuppressWarnings("unused")
	private static final String TAG = SharedPrefs.class.getSimpleName();

	public static void setColumnsCount(Context context, int count) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("count", count).commit();
	}

	public static int getColumnsCount(Context context) {
		// Defaults to 2 columns when nothing is stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				"count", 2);
	}

	public static void saveAddData(Context context, String title, String text,
			String color, int type, String time, int typeOfTime) {
		// Each save overwrites all six draft keys at once, so the draft always holds one
		// reminder's values.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("title", title)
				.putString("text", text)
				.putString("color", color).putInt("type", type)
				.putString("timeToRepeat", time)
				.putInt("typeOfTime", typeOfTime).commit();
	}

	public static ArrayList<Remind> getAddData(Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		ArrayList<Remind> remindList = new ArrayList<>();
		// Always returns a list with exactly one Remind built from the draft; its id and check are
		// not set here.
		Remind remind = new Remind();
		remind.setTitle(preferences.getString("title", ""));
		remind.setText(preferences.getString("text", ""));
		remind.setColor(preferences.getString("color",
				"#FFFFFF"));
		remind.setType(preferences.getInt("type",
				AlarmReciver.NOT_ANY));
		remind.setTimeToRepeat(preferences.getString("timeToRepeat",
				""));
		remind.setTypeOfTime(preferences.getInt("typeOfTime",
				AlarmReciver.TYPE_MINUTE));
		remindList.add(remind);
		return remindList;
	}

	public static void clearAddData(Context context) {
		// Writes the default values instead of removing the keys.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("title","")
				.putString("text","")
				.putString("color","#FFFFFF")
				.putInt("type",AlarmReciver.NOT_ANY)
				.putString("timeToRepeat", "").putInt("typeOfTime",
				AlarmReciver.TYPE_MINUTE)
				.commit();
	}

	public static void setRingtonePath(Context context, String path) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("ringtone", path).commit();
	}

	public static String getRingtonePath(Context context) {
		// Returns an empty string when no ringtone has been chosen.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("ringtone", "");
	}

}
