package ixvivik.com.remindme;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixvivik.com.remindme.application.BaseApplication;
import ixvivik.com.remindme.db.DatabaseController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as a launcher does: the package's launch intent, given to its activity. */
    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startListsRemindersNewestFirst() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        DatabaseController.add(app, "Old", "first", "#4CAF50", 4, "", 0);
        DatabaseController.add(app, "New", "second", "#FFFFFF", 0, "5", 0);
        MainActivity activity = launch();
        StaggeredGridView grid = (StaggeredGridView) activity.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, grid.getChildCount());
        assertEquals("New", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.textView).getVisibility());
    }
}
