/*
 * Edits one stored reminder: the screen is filled from intent extras (title, text, colour string,
 * alert type, repeat time, spinner position, row ID), the user changes fields, and the save or
 * delete menu action writes to DatabaseController, posts an empty EventBus event so listeners
 * reload, clears the SharedPrefs draft and finishes. Picking a colour does not recolour in place;
 * pickColor stores a draft in SharedPrefs and relaunches this activity with the current values as
 * extras, so onCreate runs again and recolours the layout, action bar and status bar from the new
 * COLOR extra.
 */
package ixvivik.com.remindme;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonFloatSmall;

import ixvivik.com.remindme.application.BaseApplication;
import ixvivik.com.remindme.brodcast.AlarmReciver;
import ixvivik.com.remindme.data.AlarmUtils;
import ixvivik.com.remindme.data.NotificationsUtils;
import ixvivik.com.remindme.data.SharedPrefs;
import ixvivik.com.remindme.db.DatabaseController;
import ixvivik.com.remindme.utils.EventBus;

public class EditRemindActivity extends BaseActivity implements View.OnClickListener
{
    private TextView title, text;
    /**
     * Intent extras this screen was opened with; save and dialogBox read the row ID from them
     * again, so every launch must supply them.
     */
    private Bundle bundle;
    private RadioGroup typeRadioGroup;
    private String color, remindColor = "#ffffff";
    /**
     * type holds one of the AlarmReciver constants and is kept in step with the radio group by its
     * listener; typeOfTime is the spinner position saved with the reminder.
     */
    private int type = AlarmReciver.NOT_ANY, typeOfTime = 0;
    private Spinner spinner;
    private LinearLayout layout;
    private EditText timeEditText;
    private ButtonFloatSmall green1, yellow, orange, purpure, red, blue, white;

    /**
     * Extra keys shared by the launching intent and the relaunch in pickColor; both sides must use
     * the same names.
     */
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String TIME_TO_REPEAT = "timetorepeat";
    public static final String TEXT = "text";
    public static final String COLOR = "color";
    public static final String ID = "id";
    public static final String TYPE_OF_TIME = "typeOfTime";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        bundle = getIntent().getExtras();
        title = (TextView) findViewById(R.id.name);
        text = (TextView) findViewById(R.id.text);
        layout = (LinearLayout) findViewById(R.id.layout);
        timeEditText = (EditText) findViewById(R.id.time);
        green1 = (ButtonFloatSmall) findViewById(R.id.green1);
        yellow = (ButtonFloatSmall) findViewById(R.id.yellow);
        orange = (ButtonFloatSmall) findViewById(R.id.orange);
        purpure = (ButtonFloatSmall) findViewById(R.id.purpure);
        red = (ButtonFloatSmall) findViewById(R.id.red);
        blue = (ButtonFloatSmall) findViewById(R.id.blue);
        white = (ButtonFloatSmall) findViewById(R.id.white);
        typeRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // The listener is attached before the group is checked from the extras further down, so
        // that check also sets type to the stored value instead of leaving the NOT_ANY default.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.radioButton:
                        type = AlarmReciver.SOUND;
                        break;
                    case R.id.radioButton2:
                        type = AlarmReciver.VIBRATION;
                        break;
                    case R.id.radioButton3:
                        type = AlarmReciver.NOT_ANY;
                        break;
                }
            }
        });

        green1.setOnClickListener(this);
        yellow.setOnClickListener(this);
        orange.setOnClickListener(this);
        purpure.setOnClickListener(this);
        red.setOnClickListener(this);
        blue.setOnClickListener(this);
        white.setOnClickListener(this);

        if (title.getText().toString().equals(""))
            text.requestFocus();

        // COLOR must be a string Color.parseColor accepts, such as "#4CAF50"; a missing or
        // malformed value makes the parseColor calls below throw.
        String colorText = bundle.getString(COLOR);
        int bundleType = bundle.getInt(TYPE);

        title.setText(bundle.getString(TITLE));
        text.setText(bundle.getString(TEXT));
        layout.setBackgroundColor(Color.parseColor(colorText));
        timeEditText.setText(bundle.getString(TIME_TO_REPEAT));

        // Any stored type other than SOUND or VIBRATION, including the 0 that getInt returns for a
        // missing TYPE, selects the third button.
        if (bundleType == AlarmReciver.SOUND)
            typeRadioGroup.check(R.id.radioButton);
        else if (bundleType == AlarmReciver.VIBRATION)
            typeRadioGroup.check(R.id.radioButton2);
        else
            typeRadioGroup.check(R.id.radioButton3);

        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<?> adapter = ArrayAdapter
                .createFromResource(this, R.array.time_to_repeat_notify,
                        android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Restores the repeat-interval choice; TYPE_OF_TIME is an index into the
        // time_to_repeat_notify array.
        spinner.setSelection(bundle.getInt(TYPE_OF_TIME));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id)
            {
                spinner.setSelection(position);
                // Keeps the chosen index for save; pickColor reads the spinner directly instead.
                typeOfTime = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // The comparison is case-sensitive and matches pickColor's "%X" output. White reminders get
        // a separate bar colour instead of a white bar; "#ffffff" in lower case would take the
        // coloured branch.
        if (!colorText.equals("#FFFFFF"))
        {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor(colorText)));

            // Status bar colouring needs API 21, and setStatusBarColor only takes effect with the
            // system-bar flag set and the translucent-status flag cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(colorText));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.actionbar_color_for_white)));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.actionbar_color_for_white));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                dialogBox();
                return true;
            case R.id.action_save:
                // When both title and text are empty nothing is written; the screen shows a toast
                // and closes, leaving the stored reminder unchanged.
                if (text.getText().toString().equals("") && title.getText().toString().equals(""))
                {
                    Toast.makeText(this, getString(R.string.check_fields), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    if (SharedPrefs.getAddData(EditRemindActivity.this).get(0).getColor().equals(""))
                        color = SharedPrefs.getAddData(EditRemindActivity.this).get(0).getColor();
                    else
                        color = bundle.getString(COLOR);

                    // A sound or vibration alert needs a repeat time: with the time field empty
                    // those types only show a toast and stay on screen, while NOT_ANY saves with
                    // an empty time.
                    if (timeEditText.getText().toString().equals(""))
                    {
                        if (type == AlarmReciver.SOUND || type == AlarmReciver.VIBRATION)
                            Toast.makeText(this, getString(R.string.if_type_not_checked), Toast.LENGTH_LONG).show();
                        else
                            save();
                    } else {
                        save();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes all current field values over the row with the extras' ID, using the color chosen in
     * onOptionsItemSelected, then cancels any alarm for that ID, posts the refresh event, drops
     * the colour draft and closes.
     */
    private void save()
    {
        DatabaseController.update(this, bundle.getInt(ID), title.getText().toString(), text.getText().toString(),
                color, type, timeEditText.getText().toString(), typeOfTime);
        AlarmUtils.cancelServiceWithAlarm(this, bundle.getInt(ID));
        BaseApplication.getEventBus().post(new EventBus(""));
        SharedPrefs.clearAddData(this);
        finish();
    }

    /**
     * Asks before deleting; only the positive button touches storage.
     */
    private void dialogBox()
    {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(getString(R.string.delete_title));
        ad.setPositiveButton(getString(R.string.delete_yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Removes the row and its shown notification by ID, then posts the same refresh
                // event as save so MainActivity reloads its grid.
                DatabaseController.delete(EditRemindActivity.this, bundle.getInt(ID));
                NotificationsUtils.cancelNotification(EditRemindActivity.this, bundle.getInt(ID));
                BaseApplication.getEventBus().post(new EventBus(""));
                SharedPrefs.clearAddData(EditRemindActivity.this);
                dialog.dismiss();
                finish();
            }
        });
        ad.setNegativeButton(getString(R.string.delete_no), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        ad.show();
    }

    @Override
    public void onClick(View view)
    {
        // Each colour button maps to one colour resource; clicks from other views fall through and
        // do nothing.
        switch (view.getId())
        {
            case R.id.green1:
                pickColor(R.color.green);
                break;
            case R.id.yellow:
                pickColor(R.color.yellow);
                break;
            case R.id.orange:
                pickColor(R.color.orange);
                break;
            case R.id.purpure:
                pickColor(R.color.purple);
                break;
            case R.id.red:
                pickColor(R.color.red);
                break;
            case R.id.blue:
                pickColor(R.color.blue);
                break;
            case R.id.white:
                pickColor(R.color.white);
                break;
        }
    }

    /**
     * color is a colour resource ID. Masking with 0xFFFFFF drops alpha before formatting, so a
     * resolved value of 0xFF00FF00 becomes "#00FF00"; the uppercase %X output is what the
     * "#FFFFFF" check in onCreate compares against.
     */
    private void pickColor(int color)
    {
        layout.setBackgroundColor(getResources().getColor(color));
        SharedPrefs.saveAddData(EditRemindActivity.this, title.getText().toString(), text.getText().toString(),
                String.format("#%06X", (0xFFFFFF & getResources().getColor(color))), type, timeEditText.getText().toString(), typeOfTime);

        // CLEAR_TOP relaunches this screen with the edited values, so onCreate reapplies the new
        // colour to the layout and bars; the zero transition hides the restart.
        Intent intent = new Intent(EditRemindActivity.this, EditRemindActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(TITLE, title.getText().toString());
        intent.putExtra(TEXT, text.getText().toString());
        intent.putExtra(COLOR, String.format("#%06X", (0xFFFFFF & getResources().getColor(color))));
        // The ID is passed on unchanged so the relaunched screen still updates the same row.
        intent.putExtra(ID, bundle.getInt(ID));
        intent.putExtra(TYPE, type);
        intent.putExtra(TIME_TO_REPEAT, timeEditText.getText().toString());
        intent.putExtra(TYPE_OF_TIME, spinner.getSelectedItemPosition());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed()
    {
        // Leaving without saving discards any draft stored by pickColor.
        SharedPrefs.clearAddData(EditRemindActivity.this);
        finish();
    }
}
