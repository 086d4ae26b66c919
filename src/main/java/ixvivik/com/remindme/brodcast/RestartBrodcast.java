/*
 * Restores reminder notifications when the broadcast arrives by reading every stored reminder from
 * the database and re-posting those whose check flag is 1. Posting goes through
 * createNotification, which also schedules a repeating reminder's alarm if none is set under its
 * id. The intent's action and extras are not read.
 */
package ixvivik.com.remindme.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixvivik.com.remindme.data.NotificationsUtils;
import ixvivik.com.remindme.db.DatabaseController;
import ixvivik.com.remindme.utils.Remind;

import java.util.ArrayList;

public class RestartBrodcast extends BroadcastReceiver {

    /**
     * Kept as a field so isChecked can index the list loaded in onReceive.
     */
    private ArrayList<Remind> remind;

    private static final int TRUE = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        remind = DatabaseController.select(context);
        for (int i = 0; i < remind.size(); i++) {
            String title = remind.get(i).getTitle();
            String text = remind.get(i).getText();
            String color = remind.get(i).getColor();
            int id = remind.get(i).getId();
            int type = remind.get(i).getType();
            String time = remind.get(i).getTimeToRepeat();
            int typeOfTime = remind.get(i).getTypeOfTime();

            // Unchecked reminders are skipped; nothing is cancelled for them here.
            if (isChecked(i)) {
                NotificationsUtils.createNotification(context, title, text,
                        color, id, type, time, typeOfTime);
            }
        }
    }
    
    private boolean isChecked(int pos) {
        return remind.get(pos).getCheck() == TRUE;
    }
}
