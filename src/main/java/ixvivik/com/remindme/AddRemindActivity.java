/*
 * Runs the screen for composing a reminder: a title, a body text, a background color, an alert
 * type (sound, vibration or none), and a repeat value with its unit. Tapping a color swatch saves
 * everything typed so far as a draft through SharedPrefs. It then relaunches this activity, and
 * onCreate refills the fields from that draft whenever the draft holds a color. The save menu
 * action checks the fields and writes the reminder through DatabaseController.add. It then posts
 * an EventBus event and clears the draft. Pressing back also clears the draft, so the next visit
 * starts empty.
 */
package ixvivik.com.remindme;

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
import ixvivik.com.remindme.data.SharedPrefs;
import ixvivik.com.remindme.db.DatabaseController;
import ixvivik.com.remindme.utils.EventBus;

public class AddRemindActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout;
    private TextView title, text;
    private ButtonFloatSmall
            green1,
            yellow,
            orange,
            purpure,
            red,
            blue,
            white;

    /**
     * NOT_ANY is the value for radioButton3, so an untouched group counts as the third option.
     */
    private int type = AlarmReciver.NOT_ANY;
    /**
     * Position of the selected entry in the time_to_repeat_notify spinner; it stays 0, the first
     * entry, until a selection is reported.
     */
    private int typeOfTime = 0;

    /**
     * Free-text repeat value. It may be left empty only when type is NOT_ANY; see
     * onOptionsItemSelected.
     */
    private EditText timeEditText;

    private RadioGroup typeRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);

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
        // Maps each radio button to an AlarmReciver constant. RadioGroup.check calls this listener
        // too, so restoring a draft below also restores type.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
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

        final Spinner spinner = (Spinner) findViewById(R.id.spinner);
        // Spinner entries come from a string-array resource, so typeOfTime is an index into that
        // array rather than a stored value.
        ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(this, R.array.time_to_repeat_notify, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner.setSelection(position);
                typeOfTime = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // All seven swatches share this activity's onClick, which dispatches on the view id.
        green1.setOnClickListener(this);
        yellow.setOnClickListener(this);
        orange.setOnClickListener(this);
        purpure.setOnClickListener(this);
        red.setOnClickListener(this);
        blue.setOnClickListener(this);
        white.setOnClickListener(this);

        text.requestFocus();

        // A non-empty stored color marks a draft left by pickColor. This expects getAddData to
        // return at least one entry, even when nothing has been drafted.
        if(SharedPrefs.getAddData(AddRemindActivity.this).get(0).getColor().length() > 0){
            title.setText(SharedPrefs.getAddData(AddRemindActivity.this).get(0).getTitle());
            text.setText(SharedPrefs.getAddData(AddRemindActivity.this).get(0).getText());
            layout.setBackgroundColor(Color.parseColor(SharedPrefs.getAddData(AddRemindActivity.this).get(0).getColor()));
            timeEditText.setText(SharedPrefs.getAddData(AddRemindActivity.this).get(0).getTimeToRepeat());
            spinner.setSelection(SharedPrefs.getAddData(AddRemindActivity.this).get(0).getTypeOfTime());

            // Any stored type other than SOUND or VIBRATION falls through to radioButton3, the
            // NOT_ANY option.
            if(SharedPrefs.getAddData(AddRemindActivity.this).get(0).getType() == AlarmReciver.SOUND){
                typeRadioGroup.check(R.id.radioButton);
            }else if(SharedPrefs.getAddData(AddRemindActivity.this).get(0).getType() == AlarmReciver.VIBRATION){
                typeRadioGroup.check(R.id.radioButton2);
            }else{
                typeRadioGroup.check(R.id.radioButton3);
            }

            // pickColor stores uppercase "#RRGGBB", so white matches only in that exact form. White
            // gets a separate bar color.
            if (!SharedPrefs.getAddData(AddRemindActivity.this).get(0).getColor().equals("#FFFFFF")) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(SharedPrefs.getAddData(AddRemindActivity.this).get(0).getColor())));
                // setStatusBarColor exists only from API 21. Older devices keep their default
                // status bar and only get the action bar tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    // The window must draw the system bar backgrounds, and must not be
                    // translucent, or the status bar color is not applied.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.parseColor(SharedPrefs.getAddData(AddRemindActivity.this).get(0).getColor()));
                }
            } else {
                // A white bar would stand out poorly, so a dedicated resource color tints both the
                // bar and the status bar.
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_color_for_white)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(getResources().getColor(R.color.actionbar_color_for_white));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the handled save action; other items take whatever the superclass
        // returns.
        boolean returnVal = true;
        switch (item.getItemId()) {
            case R.id.action_save:
                // With both the title and the text empty, nothing is stored and the screen closes
                // after the toast.
                if(text.getText().toString().equals("") && title.getText().toString().equals("")){
                    Toast.makeText(this, getString(R.string.check_fields), Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    // An empty repeat value is accepted only with NOT_ANY. With SOUND or VIBRATION
                    // the user is warned and the screen stays open for correction.
                    if (timeEditText.getText().toString().equals("")) {
                        if(type == AlarmReciver.SOUND || type == AlarmReciver.VIBRATION){
                            Toast.makeText(this, getString(R.string.if_type_not_checked), Toast.LENGTH_LONG).show();
                        }else{
                            save();
                        }
                    }else{
                        save();
                    }
                }
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;
    }

    private void save() {
        // The color is read from the stored draft, not from the layout, so it is whatever
        // pickColor last stored.
        DatabaseController.add(this, title.getText().toString(), text.getText().toString(), SharedPrefs.getAddData(AddRemindActivity.this).get(0).getColor(), type, timeEditText.getText().toString(), typeOfTime);
        // Posts an event with an empty payload so subscribers on the application bus can react to
        // the new entry.
        BaseApplication.getEventBus().post(new EventBus(""));

        // The draft is cleared after storing, so the next add screen opens blank instead of being
        // refilled in onCreate.
        SharedPrefs.clearAddData(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
            default:
                break;
        }
    }

    private void pickColor(int color){
        // Tints the form at once, before the relaunch shows the same color restored from the
        // draft.
        layout.setBackgroundColor(getResources().getColor(color));
        // Masking drops the alpha byte before formatting. White 0xFFFFFFFF becomes "#FFFFFF", the
        // exact string onCreate tests for. The current type and typeOfTime are kept so the
        // relaunch can restore them.
        SharedPrefs.saveAddData(AddRemindActivity.this, title.getText().toString(), text.getText().toString(), String.format("#%06X", 0xFFFFFF & getResources().getColor(color)), type, timeEditText.getText().toString(), typeOfTime);
        // Reopen the screen so the stored input is shown with the chosen color
        Intent intent = new Intent(AddRemindActivity.this, AddRemindActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Turns off the transition animation, so the relaunch looks like an in-place refresh.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Dropping the draft here means backing out discards everything typed, including the
        // chosen color.
        SharedPrefs.clearAddData(this);
        finish();
    }
}
