/*
 * Builds a list dialog of the device's notification sounds. It walks RingtoneManager's cursor into
 * SoundUtils pairs of title and uri string, and hands the whole list, with this fragment, to
 * SoundsAdapter. Previewing and choosing happen in the adapter. Cancelling posts an empty-message
 * event on the app's shared Bus.
 */
package ixvivik.com.remindme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;

import ixvivik.com.remindme.adapter.SoundsAdapter;
import ixvivik.com.remindme.application.BaseApplication;
import ixvivik.com.remindme.utils.EventBus;
import ixvivik.com.remindme.utils.SoundUtils;

import java.util.ArrayList;

/**
 * Lists the device's notification sounds through SoundsAdapter, which previews them and saves the
 * chosen one.
 */
public class SoundsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<SoundUtils> sounds = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(getActivity());
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();
        // The cursor starts before its first row, so moveToNext visits every row and the loop adds
        // nothing when the device has no notification sounds.
        while (cursor.moveToNext()) {
            // The uri is looked up by the cursor's current position, so it has to be read while
            // the cursor still sits on that row.
            sounds.add(new SoundUtils(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                    manager.getRingtoneUri(cursor.getPosition()).toString()));
        }
        // The builder gets a null click listener, because row clicks are handled inside
        // SoundsAdapter, which is given this fragment.
        return new AlertDialog.Builder(getActivity())
                .setAdapter(new SoundsAdapter(getActivity(), this, sounds), null).create();
    }

    /**
     * Closed without a choice: the event stops a preview that still plays.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        BaseApplication.getEventBus().post(new EventBus(""));
    }
}
