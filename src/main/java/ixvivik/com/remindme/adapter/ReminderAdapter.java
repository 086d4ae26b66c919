/*
 * Binds a list of Remind records to list rows and keeps each reminder's checkbox, database flag
 * and notification in step. getView inflates a fresh row on each call, fills it from the record at
 * that position, and posts the reminder's notification when its check value is 1. Toggling the
 * checkbox writes the new flag to the database and to the in-memory record, then posts or cancels
 * the notification. Tapping the row opens the edit screen with all of the record's fields.
 */
package ixvivik.com.remindme.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixvivik.com.remindme.EditRemindActivity;
import ixvivik.com.remindme.MainActivity;
import ixvivik.com.remindme.R;
import ixvivik.com.remindme.brodcast.AlarmReciver;
import ixvivik.com.remindme.data.NotificationsUtils;
import ixvivik.com.remindme.db.DatabaseController;
import ixvivik.com.remindme.utils.Remind;

import java.util.ArrayList;

public class ReminderAdapter extends BaseAdapter {

    /**
     * FALSE and TRUE are the integer values stored for a reminder's check flag, both in the
     * database and in Remind.
     */
    private static final int FALSE = 0;

    private static final int TRUE = 1;

    private Context context;

    /**
     * Static, so every adapter instance shares it; each constructor replaces it with the inflater
     * of its own context.
     */
    private static LayoutInflater inflater = null;

    /**
     * Held by reference, so the setCheck calls in the listener change the caller's records too.
     */
    private ArrayList<Remind> remind;

    public ReminderAdapter(MainActivity mainActivity, ArrayList<Remind> remind) {
        this.remind = remind;
        context = mainActivity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return remind.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView name, text, timeRepeat;
        LinearLayout reminder, layout;
        CheckBox check;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new Holder and a new row are built on every call and convertView is not reused, so
        // listeners never carry over from an earlier position.
        final Holder holder = new Holder();
        final String title = remind.get(position).getTitle();
        final String text = remind.get(position).getText();
        final String color = remind.get(position).getColor();
        final int id = remind.get(position).getId();
        final int type = remind.get(position).getType();
        final String time = remind.get(position).getTimeToRepeat();
        final int typeOfTime = remind.get(position).getTypeOfTime();
        View rowView = inflater.inflate(R.layout.reminder_item, null);
        holder.name = (TextView) rowView.findViewById(R.id.name);
        holder.text = (TextView) rowView.findViewById(R.id.text);
        holder.reminder = (LinearLayout) rowView.findViewById(R.id.remind);
        holder.layout = (LinearLayout) rowView.findViewById(R.id.layout);
        holder.check = (CheckBox) rowView.findViewById(R.id.makeDefault);
        holder.timeRepeat = (TextView) rowView.findViewById(R.id.timeRepeat);

        if (title.equals("")) {
            holder.name.setVisibility(View.GONE);
        }

        if (text.equals("")) {
            holder.text.setVisibility(View.GONE);
        }

        // Texts of 15 characters or fewer get a larger 25sp size; an empty text also matches, but
        // its view is already hidden.
        if (text.length() <= 15) {
            holder.text.setTextSize(25.0F);
        }

        // White cards use the checkbox_selector drawable instead of the default checkbox button.
        if (color.equals("#FFFFFF")) {
            holder.check.setButtonDrawable(R.drawable.checkbox_selector);
        }

        // type 4 means the reminder does not repeat
        if (type != AlarmReciver.NOT_ANY) {
            // Example: time "15" with typeOfTime TYPE_MINUTE joins the each string, "15" and the
            // min string with spaces.
            holder.timeRepeat.setText(context.getString(R.string.each) + " "
                    + time + " " + whatTime(typeOfTime));
        } else {
            holder.timeRepeat.setVisibility(View.GONE);
        }

        holder.name.setText(title);
        holder.text.setText(text);
        // Color.parseColor throws IllegalArgumentException if color is not a valid color string.
        holder.layout.setBackgroundColor(Color.parseColor(color));
        holder.check.setChecked(isChecked(position));

        // Runs on every redraw of a checked row. createNotification re-posts under the same id and
        // only schedules an alarm when none is set, so repeated redraws do not stack alarms.
        if (holder.check.isChecked()) {
            NotificationsUtils.createNotification(context, title, text, color,
                    id, type, time, typeOfTime);
        }

        // The listener is attached after setChecked, so filling in the initial state does not
        // trigger a database write.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    DatabaseController.updateCheck(context, id, TRUE);
                    // The list record is updated along with the database, so a later getView of
                    // this position reads the new state from the list.
                    remind.get(position).setCheck(TRUE);
                    NotificationsUtils.createNotification(context, title, text,
                            color, id, type, time, typeOfTime);
                } else {
                    DatabaseController.updateCheck(context, id, FALSE);
                    remind.get(position).setCheck(FALSE);
                    // Cancelling by id also cancels the repeating alarm that was scheduled under
                    // the same id.
                    NotificationsUtils.cancelNotification(context, id);
                }
            }
        });
        holder.reminder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes every field of this reminder under the edit screen's keys.
                Intent intent = new Intent(context, EditRemindActivity.class);
                intent.putExtra(EditRemindActivity.TITLE, title);
                intent.putExtra(EditRemindActivity.TEXT, text);
                intent.putExtra(EditRemindActivity.COLOR, color);
                intent.putExtra(EditRemindActivity.ID, id);
                intent.putExtra(EditRemindActivity.TYPE, type);
                intent.putExtra(EditRemindActivity.TIME_TO_REPEAT, time);
                intent.putExtra(EditRemindActivity.TYPE_OF_TIME, typeOfTime);
                context.startActivity(intent);
            }
        });

        return rowView;

    }

    private boolean isChecked(int pos) {
        return remind.get(pos).getCheck() == TRUE;
    }

    /**
     * Any typeOfTime other than TYPE_MINUTE, including TYPE_HOUR, is shown with the hour string.
     */
    private String whatTime(int typeOfTime) {
        return typeOfTime == AlarmReciver.TYPE_MINUTE ? context.getString(R.string.min) : context.getString(R.string
                .hour);
    }
}
