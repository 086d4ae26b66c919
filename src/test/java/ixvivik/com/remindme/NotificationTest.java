/*
 * Robolectric tests of what an active reminder does outside the app: the ongoing notification, the
 * repeating alarm, the sound or vibration when the alarm fires, and re-arming after boot. They
 * drive the real entry points, namely the card's checkbox, NotificationsUtils, the alarm's
 * PendingIntent and the boot broadcast. Results are read from the shadow NotificationManager,
 * AlarmManager, MediaPlayer and Vibrator. The reminder id serves as both the notification id and
 * the alarm's ID extra. playable sets up the audio input and is shared with SoundsDialogTest.
 */
package ixvivik.com.remindme;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.etsy.android.grid.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ixvivik.com.remindme.brodcast.AlarmReciver;
import ixvivik.com.remindme.data.AlarmUtils;
import ixvivik.com.remindme.data.NotificationsUtils;
import ixvivik.com.remindme.db.DatabaseController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * JUnit builds a new instance for each test, so these fields always refer to the current
     * test's application and services.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void checkingCardPostsNotificationAndAlarm() {
        // add leaves a reminder active, as the boot test shows, so updateCheck sets it to 0 and
        // the card starts unchecked with no notification.
        DatabaseController.add(app, "Pills", "two", "#F44336", 1, "3", 1);
        DatabaseController.updateCheck(app, 1, 0);
        MainActivity main = MainActivityTest.launch();
        CheckBox box = (CheckBox) RemindFormTest.firstCard(main).findViewById(R.id.makeDefault);
        assertFalse(box.isChecked());
        assertEquals(0, shadowOf(notifications).size());

        // One click saves check 1, posts notification 1 and sets the alarm.
        box.performClick();
        assertEquals(1, DatabaseController.select(app).get(0).getCheck());
        Notification notification = shadowOf(notifications).getNotification(1);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View content = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Pills", RemindFormTest.text(content, R.id.textViewTitle));
        assertEquals("two", RemindFormTest.text(content, R.id.textViewText));
        // typeOfTime 1 reads as hours, so the row shows the each string, then " 3 ", then the hour
        // string.
        assertEquals(app.getString(R.string.each) + " 3 " + app.getString(R.string.hour),
                RemindFormTest.text(content, R.id.timeRepeat));
        ImageView swatch = (ImageView) content.findViewById(R.id.imageView);
        // The swatch bitmap is filled with the reminder's colour. #F44336 with full alpha is
        // 0xFFF44336 at the sampled pixel (50, 50).
        assertEquals(0xFFF44336, ((BitmapDrawable) swatch.getDrawable()).getBitmap().getPixel(50, 50));
        // Clicking the notification's notify view is expected to open MainActivity.
        content.findViewById(R.id.notify).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 3 hours gives 3 × 3,600,000 = 10,800,000 ms between repeats.
        assertEquals(TimeUnit.HOURS.toMillis(3), alarm.getIntervalMs());
        assertEquals(1, shadowOf(alarm.operation).getSavedIntent().getIntExtra(AlarmReciver.ID, -1));
        StaggeredGridView grid = (StaggeredGridView) main.findViewById(R.id.gridView);
        // getView rebinds card 0 from the adapter, so the check shown comes from the stored row
        // and not from the box that was clicked.
        View rebound = grid.getAdapter().getView(0, null, grid);
        assertTrue(((CheckBox) rebound.findViewById(R.id.makeDefault)).isChecked());

        // The second click undoes all of it: the stored check, the notification, the scheduled
        // alarm, and what checkIfAlarmIsSet reports.
        box.performClick();
        assertEquals(0, DatabaseController.select(app).get(0).getCheck());
        assertNull(shadowOf(notifications).getNotification(1));
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(AlarmUtils.checkIfAlarmIsSet(app, 1));
    }

    @Test
    public void alarmFollowsTypeTimeAndUnit() {
        // Arguments after the colour are id, type, time and typeOfTime. a is sound every 5
        // minutes, b is type 4 (none), and c is vibration with an empty time.
        NotificationsUtils.createNotification(app, "a", "", "#FFFFFF", 1, 0, "5", 0);
        NotificationsUtils.createNotification(app, "b", "", "#FFFFFF", 2, 4, "5", 0);
        NotificationsUtils.createNotification(app, "c", "", "#FFFFFF", 3, 1, "", 1);
        assertEquals(3, shadowOf(notifications).size());
        // All three get notifications, but only a gets an alarm, so both type 4 and an empty time
        // are expected to skip the alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(TimeUnit.MINUTES.toMillis(5), alarms.peekNextScheduledAlarm().getIntervalMs());

        // Posting id 1 again with 9 hours leaves the existing 5-minute alarm in place, so an alarm
        // already set for an id is not replaced.
        NotificationsUtils.createNotification(app, "a", "", "#FFFFFF", 1, 0, "9", 1);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(TimeUnit.MINUTES.toMillis(5), alarms.peekNextScheduledAlarm().getIntervalMs());

        // cancelNotification removes both the notification and the alarm for the id.
        NotificationsUtils.cancelNotification(app, 1);
        assertNull(shadowOf(notifications).getNotification(1));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(AlarmUtils.checkIfAlarmIsSet(app, 1));
    }

    @Test
    public void firedAlarmPlaysSoundOrVibrates() throws Exception {
        // No ringtone path has been saved, so the fired alarm is expected to play the default
        // notification sound, and that uri is the one made playable.
        List<ShadowMediaPlayer> players = playable(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationsUtils.createNotification(app, "a", "", "#FFFFFF", 1, 0, "5", 0);
        // send delivers the alarm's broadcast, and idling the main looper runs the receiver before
        // the player's state is read.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        NotificationsUtils.createNotification(app, "b", "", "#FFFFFF", 2, 1, "5", 0);
        // Reminder 1 is cancelled so that the next scheduled alarm is b's, which is type 1 and
        // vibrates.
        NotificationsUtils.cancelNotification(app, 1);
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern is a 0 ms wait, 300 ms on, 300 ms off, then 300 ms on.
        assertArrayEquals(new long[]{0, 300, 300, 300}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void bootRearmsActiveRemindersOnly() {
        DatabaseController.add(app, "On", "", "#FFFFFF", 0, "5", 0);
        DatabaseController.add(app, "Off", "", "#FFFFFF", 1, "2", 1);
        // Reminder 1 stays active and reminder 2 is set inactive, so boot should re-arm only id 1.
        DatabaseController.updateCheck(app, 2, 0);
        // sendBroadcast only queues delivery, so the looper is idled before the boot receiver's
        // results are counted.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(1, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra(AlarmReciver.ID, -1));
    }

    /**
     * The device as input: the ring volume up and the sound at uri playable. Returns the players
     * that the app creates, in order.
     */
    static List<ShadowMediaPlayer> playable(Context app, Uri uri) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // MediaInfo(1000, 0) means 1000 ms long with no preparation delay. Without a registered
        // info, ShadowMediaPlayer does not treat the source as playable.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener is static on ShadowMediaPlayer, so it catches every player built
        // later in the test, including those inside the app.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        return players;
    }
}
