/*
 * Shows all reminders from DatabaseController in a staggered grid, with a header shown when there
 * are none. The floating button opens AddRemindActivity; the edit screen posts an EventBus event
 * after saving or deleting, and the subscribed eventBus method rereads the rows and rebuilds the
 * adapter. The column count lives in SharedPrefs: the options menu offers whichever layout is not
 * current, and choosing one stores it and relaunches this activity so onCreate applies it.
 */
package ixvivik.com.remindme;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.gc.materialdesign.views.ButtonFloat;
import com.squareup.otto.Subscribe;

import ixvivik.com.remindme.adapter.ReminderAdapter;
import ixvivik.com.remindme.application.BaseApplication;
import ixvivik.com.remindme.data.SharedPrefs;
import ixvivik.com.remindme.db.DatabaseController;
import ixvivik.com.remindme.utils.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener
{
    private StaggeredGridView gv;
    private TextView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registration is needed for eventBus to receive the refresh posted after an edit or
        // delete; onDestroy unregisters.
        BaseApplication.getEventBus().register(this);

        gv = (StaggeredGridView) findViewById(R.id.gridView);
        header = (TextView) findViewById(R.id.textView);
        ButtonFloat button = (ButtonFloat) findViewById(R.id.buttonFloat);

        // The header is shown when the table has no rows.
        if (DatabaseController.select(this).size() <= 0)
            header.setVisibility(View.VISIBLE);

        // Only a stored count of 1 changes the grid; any other value keeps the layout's column
        // count.
        if (SharedPrefs.getColumnsCount(this) == 1)
            gv.setColumnCount(1);

        gv.setAdapter(new ReminderAdapter(this, DatabaseController.select(this)));

        button.setOnClickListener(this);
        button.setBackgroundColor(getResources().getColor(R.color.actionbar_color));
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on each posted EventBus event; the payload is ignored and the whole list is reread,
     * toggling the header both ways.
     */
    @Subscribe
    public void eventBus(EventBus bus)
    {
        if (DatabaseController.select(this).size() > 0)
            header.setVisibility(View.GONE);
        else
            header.setVisibility(View.VISIBLE);

        gv.setAdapter(new ReminderAdapter(this, DatabaseController.select(this)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.buttonFloat:
                startActivity(new Intent(this, AddRemindActivity.class));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainactivity_menu, menu);
        // Only the item for switching to the other layout is visible, so a stored count of 1
        // offers two columns and anything else offers one.
        if (SharedPrefs.getColumnsCount(this) == 1)
        {
            menu.findItem(R.id.action_one_column).setVisible(false);
            menu.findItem(R.id.action_two_columns).setVisible(true);
        } else {
            menu.findItem(R.id.action_one_column).setVisible(true);
            menu.findItem(R.id.action_two_columns).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_one_column:
                SharedPrefs.setColumnsCount(this, 1);
                // CLEAR_TOP restarts this activity so onCreate reads the new count; the zero
                // transition hides the restart.
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(0, 0);
                return true;
            case R.id.action_two_columns:
                SharedPrefs.setColumnsCount(this, 2);
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(0, 0);
                return true;
            case R.id.action_sounds:
                new SoundsDialog().show(getFragmentManager(), "sounds");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
