/*
 * Robolectric test of the sound chooser. Media, registered under the media authority, answers
 * RingtoneManager's queries with two internal notification sounds. MainActivity's sounds menu
 * opens SoundsDialog, and the test previews, stops and saves a sound through the list rows,
 * watching the players that playable records.
 */
package ixvivik.com.remindme;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import ixvivik.com.remindme.data.SharedPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundsDialogTest {

    /** The device's media store, as input: two internal notification sounds. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // RingtoneManager asks for _id, then title and title_key columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only internal-volume queries get rows. Other uris get an empty cursor with the
            // requested columns.
            if (uri.toString().startsWith("content://media/internal")) {
                cursor.addRow(new Object[]{1, "Bell", "Bell", "Bell"});
                cursor.addRow(new Object[]{2, "Chime", "Chime", "Chime"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void soundChooserListsPlaysAndSaves() {
        Context app = RuntimeEnvironment.getApplication();
        // Registered before launch so that the dialog's RingtoneManager cursor reads from it.
        Robolectric.setupContentProvider(Media.class, "media");
        // The uri built for row id 1 on the internal volume. Only this uri is made playable.
        String bell = "content://media/internal/audio/media/1";
        List<ShadowMediaPlayer> players = NotificationTest.playable(app, Uri.parse(bell));

        MainActivity main = MainActivityTest.launch();
        AlertDialog dialog = open(main);
        dialog.getListView().getChildAt(0).findViewById(R.id.playSoundBtn).performClick();
        assertTrue(players.get(0).isReallyPlaying());
        // Cancelling without a choice should stop the preview through the posted event and save no
        // path.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(players.get(0).isReallyPlaying());
        assertEquals("", SharedPrefs.getRingtonePath(app));

        dialog = open(main);
        ListView list = dialog.getListView();
        // Two rows, in the provider's order.
        assertEquals(2, list.getChildCount());
        assertEquals("Bell", RemindFormTest.text(list.getChildAt(0), R.id.soundName));
        assertEquals("Chime", RemindFormTest.text(list.getChildAt(1), R.id.soundName));

        View play = list.getChildAt(0).findViewById(R.id.playSoundBtn);
        // The first play creates a new player, index 1, and starts it. A second click on the same
        // button stops it.
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        play.performClick();
        assertFalse(players.get(1).isReallyPlaying());

        // Tapping the name saves its uri as the ringtone path and closes the dialog.
        list.getChildAt(0).findViewById(R.id.soundName).performClick();
        assertEquals(bell, SharedPrefs.getRingtonePath(app));
        assertFalse(dialog.isShowing());
    }

    private static AlertDialog open(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_sounds);
        // Idling lets the fragment transaction show the dialog before the latest dialog is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
