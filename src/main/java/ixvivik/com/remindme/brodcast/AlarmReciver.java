/*
 * Receives the reminder alarm broadcast and alerts the user. The int extra under TYPE chooses
 * between playing the device's default notification sound and a short vibration. The class also
 * holds the shared constants for intent keys, alert kinds and repeat units used by the scheduling
 * and display code.
 */
package ixvivik.com.remindme.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class AlarmReciver extends BroadcastReceiver {

    public static final String TYPE = "type";

    public static final String ID = "id";

    public static final String ACTION_ALARM_RECEIVER = "ACTION_ALARM_RECEIVER";

    public static final int SOUND = 0;

    public static final int VIBRATION = 1;
    
    public static final int TYPE_MINUTE = 0;
    
    public static final int TYPE_HOUR = 1;
    
    public static final int NOT_ANY = 4;

    public AlarmReciver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras, or getExtras returns null and this call throws. A missing
        // TYPE reads as 0, which is SOUND.
        int type = intent.getExtras().getInt(TYPE);
        // Types other than SOUND and VIBRATION match no case, and the broadcast then does nothing.
        switch (type) {
            case SOUND:
                Uri notification = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                final Ringtone ringtone = RingtoneManager.getRingtone(context,
                        notification);
                ringtone.play();
                break;
            case VIBRATION:
                Vibrator v = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
                // Wait 0 ms, vibrate 300 ms, pause 300 ms, vibrate 300 ms; the repeat index -1
                // plays the pattern once.
                long[] pattern = { 0, 300, 300, 300 };
                v.vibrate(pattern, -1);
                break;
        }
    }
}
