/*
 * Robolectric tests of the main screen: the reminder grid, the header shown when the list is
 * empty, the columns menu and the upgrade of an old database. Each test seeds reminds_table
 * through DatabaseController or raw SQL before launching, because the grid is filled when the
 * activity starts. launch is also used by the other test classes, and relaunch and assertColumns
 * serve the columns test.
 */
package ixvivik.com.remindme;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ixvivik.com.remindme.application.BaseApplication;
import ixvivik.com.remindme.data.SharedPrefs;
import ixvivik.com.remindme.db.DatabaseController;
import ixvivik.com.remindme.utils.EventBus;
import ixvivik.com.remindme.utils.Remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as a launcher does: the package's launch intent, given to its activity. */
    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry no longer points at MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible, so the grid is laid
        // out and has child views to inspect.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startListsRemindersNewestFirst() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // Rows get ids in insertion order, so New has the larger id and is expected at position 0.
        DatabaseController.add(app, "Old", "first", "#4CAF50", 4, "", 0);
        DatabaseController.add(app, "New", "second", "#FFFFFF", 0, "5", 0);
        MainActivity activity = launch();
        StaggeredGridView grid = (StaggeredGridView) activity.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // The child count checks views that were actually laid out, not only the adapter's count.
        assertEquals(2, grid.getChildCount());
        assertEquals("New", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // textView is the header that shows only while the list is empty.
        assertEquals(View.GONE, activity.findViewById(R.id.textView).getVisibility());
    }

    @Test
    public void headerShowsWithNoReminders() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView).getVisibility());
    }

    @Test
    public void destroyedListTakesNoMoreRefreshes() {
        // Built without launch's intent. recreate then destroys this instance and builds a fresh
        // one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StaggeredGridView old = (StaggeredGridView) controller.get().findViewById(R.id.gridView);
        ListAdapter adapter = old.getAdapter();
        controller.recreate();
        // The test relies on a refresh giving the grid a new adapter. If the old grid keeps the
        // same adapter object, the destroyed activity did not react to the post.
        BaseApplication.getEventBus().post(new EventBus(""));
        assertSame(adapter, old.getAdapter());
    }

    @Test
    public void columnsMenuSavesCountAndRelaunches() {
        MainActivity activity = launch();
        assertColumns(activity, 2);
        // The menu choice stores the count and starts MainActivity again instead of redrawing in
        // place, so the new layout is checked on the relaunched instance.
        shadowOf(activity).clickMenuItem(R.id.action_one_column);
        assertEquals(1, SharedPrefs.getColumnsCount(activity));
        MainActivity oneColumn = relaunch(activity);
        assertColumns(oneColumn, 1);
        shadowOf(oneColumn).clickMenuItem(R.id.action_two_columns);
        assertEquals(2, SharedPrefs.getColumnsCount(oneColumn));
        assertColumns(relaunch(oneColumn), 2);
    }

    @Test
    public void versionOneDatabaseIsUpgradedAndListed() {
        Context app = RuntimeEnvironment.getApplication();
        // Builds guideDB.db by hand at version 1 with only four columns, so launching has to
        // upgrade it before the row can be listed.
        SQLiteDatabase db = app.openOrCreateDatabase("guideDB.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE reminds_table (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "name TEXT NOT NULL, text TEXT NOT NULL, color TEXT NOT NULL)");
        db.execSQL("INSERT INTO reminds_table (name, text, color) VALUES (?, ?, ?)",
                new Object[]{"Milk", "buy two", "#2196F3"});
        db.setVersion(1);
        db.close();

        StaggeredGridView grid = (StaggeredGridView) launch().findViewById(R.id.gridView);
        assertEquals("Milk", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
        Remind remind = DatabaseController.select(app).get(0);
        // Rows that gain the new columns in the upgrade are expected to hold type 4, check 0 and
        // typeOfTime 0.
        assertEquals(4, remind.getType());
        assertEquals(0, remind.getCheck());
        assertEquals(0, remind.getTypeOfTime());
    }

    private static MainActivity relaunch(MainActivity activity) {
        // Takes the intent that MainActivity started for itself, checks its target and builds the
        // new instance from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The grid has that many columns, and the menu offers only the other layout. */
    private static void assertColumns(MainActivity activity, int columns) {
        StaggeredGridView grid = (StaggeredGridView) activity.findViewById(R.id.gridView);
        // With one column, a column is wider than half the grid. On a 1080-wide grid: one column
        // is about 1080 > 540, and two columns are each at most 540, which is not > 540.
        assertEquals(columns == 1, grid.getColumnWidth() > grid.getWidth() / 2);
        Menu menu = new MenuBuilder(activity);
        // Calls onCreateOptionsMenu directly on a fresh MenuBuilder to see which item it hides.
        activity.onCreateOptionsMenu(menu);
        assertEquals(columns == 2, menu.findItem(R.id.action_one_column).isVisible());
        assertEquals(columns == 1, menu.findItem(R.id.action_two_columns).isVisible());
    }
}
