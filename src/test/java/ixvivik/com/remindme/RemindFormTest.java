/*
 * Robolectric tests of the add and edit forms: saving new and changed reminders, the field checks
 * and their toasts, the colour buttons that restart the form while keeping the draft, and delete
 * with confirmation. The test moves between screens with next, which takes the intent the current
 * activity started and builds its target from it. A colour click therefore continues on a new form
 * instance. Results are checked in reminds_table through DatabaseController and on the first card
 * of MainActivity's grid. next, firstCard and text are also used by the other test classes.
 */
package ixvivik.com.remindme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import ixvivik.com.remindme.data.SharedPrefs;
import ixvivik.com.remindme.db.DatabaseController;
import ixvivik.com.remindme.utils.Remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindFormTest {

    @Test
    public void addSavesReminderAndListRefreshes() {
        MainActivity main = MainActivityTest.launch();
        main.findViewById(R.id.buttonFloat).performClick();
        AddRemindActivity add = next(main, AddRemindActivity.class);
        // radioButton3 is the default, type 4 (none). In these tests radioButton maps to type 0
        // and radioButton2 to type 1.
        assertTrue(((RadioButton) add.findViewById(R.id.radioButton3)).isChecked());
        type(add, R.id.name, "Call");
        type(add, R.id.text, "mom");
        ((RadioGroup) add.findViewById(R.id.radioGroup)).check(R.id.radioButton2);
        type(add, R.id.time, "2");
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(1);
        // Idling lets the spinner deliver its selection before saving. Position 1 is stored as
        // typeOfTime 1, hours.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(add).clickMenuItem(R.id.action_save);

        // A successful save finishes the form, and the list is expected to refresh without being
        // relaunched.
        assertTrue(add.isFinishing());
        Remind remind = only(main);
        assertEquals("Call", remind.getTitle());
        assertEquals("mom", remind.getText());
        // No colour button was pressed, so the colour stays white.
        assertEquals("#FFFFFF", remind.getColor());
        assertEquals(1, remind.getType());
        assertEquals("2", remind.getTimeToRepeat());
        assertEquals(1, remind.getTypeOfTime());
        // A newly saved reminder starts active.
        assertEquals(1, remind.getCheck());
        View card = firstCard(main);
        assertEquals("Call", text(card, R.id.name));
        // The card shows the each string, then " 2 ", then the hour string, for 2 hours.
        assertEquals(main.getString(R.string.each) + " 2 " + main.getString(R.string.hour), text(card, R.id.timeRepeat));
        assertEquals(View.GONE, main.findViewById(R.id.textView).getVisibility());
    }

    @Test
    public void addChecksFields() {
        MainActivity main = MainActivityTest.launch();
        AddRemindActivity empty = open(main);
        shadowOf(empty).clickMenuItem(R.id.action_save);
        // An empty name shows check_fields and still finishes the form. Since no row is saved, the
        // later only call finds exactly one row.
        assertEquals(main.getString(R.string.check_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        AddRemindActivity noTime = open(main);
        type(noTime, R.id.name, "Walk");
        ((RadioGroup) noTime.findViewById(R.id.radioGroup)).check(R.id.radioButton);
        // Sound with no time shows if_type_not_checked and keeps the form open, with nothing
        // saved.
        shadowOf(noTime).clickMenuItem(R.id.action_save);
        assertEquals(main.getString(R.string.if_type_not_checked), ShadowToast.getTextOfLatestToast());
        assertFalse(noTime.isFinishing());
        assertTrue(DatabaseController.select(main).isEmpty());

        ((RadioGroup) noTime.findViewById(R.id.radioGroup)).check(R.id.radioButton3);
        // After switching to none, the same form saves without a time and stores type 4.
        shadowOf(noTime).clickMenuItem(R.id.action_save);
        assertTrue(noTime.isFinishing());
        assertEquals(4, only(main).getType());
    }

    @Test
    public void colourKeepsDraftAndRecoloursForm() throws Exception {
        MainActivity main = MainActivityTest.launch();
        AddRemindActivity add = open(main);
        // Each colour button has to be laid out and differ from its parent's colour, or it could
        // not be seen or tapped.
        for (int id : new int[]{R.id.green1, R.id.yellow, R.id.orange, R.id.purpure, R.id.red, R.id.blue, R.id.white}) {
            View button = add.findViewById(id);
            assertTrue(button.isShown() && button.getWidth() > 0);
            assertTrue(colour(button.getBackground()) != colour(((View) button.getParent()).getBackground()));
        }
        type(add, R.id.name, "Draft");
        // A colour click starts a new AddRemindActivity, and the typed name is expected to
        // reappear on it.
        add.findViewById(R.id.green1).performClick();
        AddRemindActivity green = next(add, AddRemindActivity.class);
        int greenColour = main.getResources().getColor(R.color.green);
        assertEquals("Draft", text(green.findViewById(R.id.layout), R.id.name));
        assertEquals(greenColour, colour(green.findViewById(R.id.layout).getBackground()));
        // The action bar and the status bar both take the chosen colour.
        assertEquals(greenColour, actionBarColour(green));
        assertEquals(greenColour, green.getWindow().getStatusBarColor());

        green.findViewById(R.id.white).performClick();
        AddRemindActivity white = next(green, AddRemindActivity.class);
        // White gets its own bar colour, actionbar_color_for_white, instead of white.
        int barForWhite = main.getResources().getColor(R.color.actionbar_color_for_white);
        assertEquals(barForWhite, actionBarColour(white));
        assertEquals(barForWhite, white.getWindow().getStatusBarColor());

        white.findViewById(R.id.red).performClick();
        AddRemindActivity red = next(white, AddRemindActivity.class);
        shadowOf(red).clickMenuItem(R.id.action_save);
        // The reminder is saved in red, and afterwards the stored draft is reset to white.
        assertEquals("#F44336", only(main).getColor());
        assertEquals("#FFFFFF", SharedPrefs.getAddData(main).get(0).getColor());

        AddRemindActivity back = open(main);
        type(back, R.id.name, "Gone");
        back.findViewById(R.id.blue).performClick();
        back = next(back, AddRemindActivity.class);
        assertEquals("Gone", text(back.findViewById(R.id.layout), R.id.name));
        // Back throws the draft away: the colour returns to white and the title is empty.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals("#FFFFFF", SharedPrefs.getAddData(main).get(0).getColor());
        assertEquals("", SharedPrefs.getAddData(main).get(0).getTitle());
    }

    @Test
    public void tappingCardEditsReminder() {
        // Type 0 with typeOfTime 1, so the edit form should check radioButton and put the spinner
        // at position 1.
        DatabaseController.add(RuntimeEnvironment.getApplication(), "Tea", "green", "#FF9800", 0, "10", 1);
        MainActivity main = MainActivityTest.launch();
        EditRemindActivity edit = edit(main);
        assertEquals("Tea", text(edit.findViewById(R.id.layout), R.id.name));
        assertEquals("10", text(edit.findViewById(R.id.layout), R.id.time));
        assertTrue(((RadioButton) edit.findViewById(R.id.radioButton)).isChecked());
        assertEquals(1, ((Spinner) edit.findViewById(R.id.spinner)).getSelectedItemPosition());
        type(edit, R.id.name, "Coffee");
        edit.findViewById(R.id.blue).performClick();
        // A colour click restarts EditRemindActivity as well, and the edited name carries over.
        edit = next(edit, EditRemindActivity.class);
        assertEquals("Coffee", text(edit.findViewById(R.id.layout), R.id.name));
        shadowOf(edit).clickMenuItem(R.id.action_save);

        assertTrue(edit.isFinishing());
        Remind remind = only(main);
        assertEquals("Coffee", remind.getTitle());
        assertEquals("#2196F3", remind.getColor());
        assertEquals(0, remind.getType());
        assertEquals("10", remind.getTimeToRepeat());
        assertEquals(1, remind.getTypeOfTime());
        assertEquals("Coffee", text(firstCard(main), R.id.name));
    }

    @Test
    public void editChecksFields() {
        // Type 4 with no time, so switching to vibration has to fail for lack of a time.
        DatabaseController.add(RuntimeEnvironment.getApplication(), "Tea", "", "#FF9800", 4, "", 0);
        MainActivity main = MainActivityTest.launch();
        EditRemindActivity noTime = edit(main);
        ((RadioGroup) noTime.findViewById(R.id.radioGroup)).check(R.id.radioButton2);
        shadowOf(noTime).clickMenuItem(R.id.action_save);
        assertEquals(main.getString(R.string.if_type_not_checked), ShadowToast.getTextOfLatestToast());
        assertFalse(noTime.isFinishing());

        EditRemindActivity empty = edit(main);
        type(empty, R.id.name, "");
        shadowOf(empty).clickMenuItem(R.id.action_save);
        assertEquals(main.getString(R.string.check_fields), ShadowToast.getTextOfLatestToast());
        // An empty name on edit finishes the form but leaves the stored row as it was.
        assertTrue(empty.isFinishing());
        assertEquals("Tea", only(main).getTitle());
        assertEquals(4, only(main).getType());
    }

    @Test
    public void deleteAsksFirst() {
        DatabaseController.add(RuntimeEnvironment.getApplication(), "Bin", "out", "#9C27B0", 4, "", 0);
        MainActivity main = MainActivityTest.launch();
        EditRemindActivity edit = edit(main);
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Negative keeps the row and the form. The looper is idled so that any posted work has run
        // before checking.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bin", only(main).getTitle());
        assertFalse(edit.isFinishing());

        shadowOf(edit).clickMenuItem(R.id.action_delete);
        // Positive deletes the row, finishes the form and leaves the grid empty with the header
        // shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DatabaseController.select(main).isEmpty());
        assertTrue(edit.isFinishing());
        assertEquals(0, ((StaggeredGridView) main.findViewById(R.id.gridView)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView).getVisibility());
    }

    /**
     * Fails if the started activity is not of the expected type, then runs it through setup with
     * the intent it was started with.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static AddRemindActivity open(MainActivity main) {
        main.findViewById(R.id.buttonFloat).performClick();
        return next(main, AddRemindActivity.class);
    }

    private static EditRemindActivity edit(MainActivity main) {
        // A click on the card's remind view opens the editor for that reminder.
        firstCard(main).findViewById(R.id.remind).performClick();
        return next(main, EditRemindActivity.class);
    }

    static View firstCard(MainActivity main) {
        // Idling first lets a refresh posted after a save lay the grid out again before the child
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((StaggeredGridView) main.findViewById(R.id.gridView)).getChildAt(0);
    }

    private static Remind only(MainActivity main) {
        List<Remind> reminds = DatabaseController.select(main);
        // Asserting exactly one row also shows that no duplicate or extra row was saved.
        assertEquals(1, reminds.size());
        return reminds.get(0);
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int colour(Object drawable) {
        // Throws ClassCastException for any drawable that is not a ColorDrawable, so only plain
        // colour backgrounds pass.
        return ((ColorDrawable) drawable).getColor();
    }

    /** The colour that the action bar container draws, as set by setBackgroundDrawable. */
    private static int actionBarColour(Activity activity) throws Exception {
        View container = activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        // Reads the private mBackground field declared on the container's own runtime class. It
        // throws NoSuchFieldException if that class does not declare the field.
        Field background = container.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        return colour(background.get(container));
    }
}
