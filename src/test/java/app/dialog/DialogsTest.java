/*
 * Shows each dialog fragment through its companion's show method on a Robolectric activity, then
 * checks what it displays and how its buttons report back. TitleDialogFragment is checked for its
 * text, a width of 90 percent of the screen, and staying open on back press and outside touch
 * until dismissed. CompletedDialogFragment and WarningDialogFragment are checked to post button
 * presses to a view model scoped to the activity and then close. The warning dialog also carries
 * back its result code and hides a null negative button.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.obvonex.flutter_student.R;
import com.obvonex.flutter_student.custom_view.CompletedDialogViewModel;
import com.obvonex.flutter_student.custom_view.WarningDialogViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final FragmentManager fragmentManager = activity.getSupportFragmentManager();

    /**
     * Idles the main looper first so any pending fragment transaction has run before the lookup.
     * Returns null when no fragment has that tag, which the tests use to prove a dismissal.
     */
    private Dialog shownDialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theTitleDialogShowsItsTitleUncancellablyAt90PercentWidthUntilDismissed() {
        TitleDialogFragment.Companion.show(fragmentManager, "Loading assessment");
        Dialog dialog = shownDialog(TitleDialogFragment.getFragmentTag());

        assertEquals("Loading assessment", text(dialog, R.id.title_dialog_title));
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The window width is 90 percent of the display width, cast down; for example, a
        // 320-pixel-wide display gives 288.
        assertEquals((int) (screenWidth * 0.9), dialog.getWindow().getAttributes().width);
        // A back press and a touch outside the window at (-10, -10) must both leave the dialog
        // open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.getWindow().shouldCloseOnTouch(activity, android.view.MotionEvent.obtain(0, 0,
                android.view.MotionEvent.ACTION_UP, -10f, -10f, 0)));

        TitleDialogFragment.Companion.dismiss(fragmentManager);
        assertFalse(dialog.isShowing());
        assertNull(shownDialog(TitleDialogFragment.getFragmentTag()));
        // A second dismiss, after the fragment is already gone, must not throw.
        TitleDialogFragment.Companion.dismiss(fragmentManager);
    }

    @Test
    public void theCompletedDialogsButtonsPostOnceToTheActivitysModelAndClose() {
        // Taking the model from the activity's ViewModelProvider yields the instance the dialog
        // posts to, so these observers see its events.
        CompletedDialogViewModel model = new ViewModelProvider(activity).get(CompletedDialogViewModel.class);
        List<Object> confirms = new ArrayList<>();
        List<Object> cancels = new ArrayList<>();
        model.getConfirmEvent().observe(activity, confirms::add);
        model.getCancelEvent().observe(activity, cancels::add);

        CompletedDialogFragment.Companion.show(fragmentManager, "Done", "All answers saved", "Finish", "Review");
        Dialog dialog = shownDialog(CompletedDialogFragment.getFragmentTag());
        assertEquals("Done", text(dialog, R.id.completed_dialog_title));
        assertEquals("All answers saved", text(dialog, R.id.completed_dialog_description));
        assertEquals("Finish", text(dialog, R.id.completed_dialog_positive));
        assertEquals("Review", text(dialog, R.id.completed_dialog_negative));
        // The positive button closes the dialog and posts exactly one confirm event and no cancel
        // event.
        dialog.findViewById(R.id.completed_dialog_positive).performClick();
        assertNull(shownDialog(CompletedDialogFragment.getFragmentTag()));
        assertEquals(1, confirms.size());
        assertEquals(0, cancels.size());

        // A second show under the same tag works after the first dialog closed, and its negative
        // button posts one cancel event.
        CompletedDialogFragment.Companion.show(fragmentManager, "Done", "All answers saved", "Finish", "Review");
        shownDialog(CompletedDialogFragment.getFragmentTag()).findViewById(R.id.completed_dialog_negative).performClick();
        assertNull(shownDialog(CompletedDialogFragment.getFragmentTag()));
        assertEquals(1, confirms.size());
        assertEquals(1, cancels.size());
    }

    @Test
    public void theWarningDialogGivesBackItsResultCodeAndHidesAMissingNegativeButton() {
        WarningDialogViewModel model = new ViewModelProvider(activity).get(WarningDialogViewModel.class);
        List<Object> confirmed = new ArrayList<>();
        List<Object> cancelled = new ArrayList<>();
        model.getConfirmResult().observe(activity, confirmed::add);
        model.getCancelResult().observe(activity, cancelled::add);

        // The last argument is a result code handed back through the view model for whichever
        // button is pressed; here 7 returns on cancel.
        WarningDialogFragment.Companion.show(fragmentManager, "Leave?", "Unsaved answers", "Leave", "Stay", 7);
        Dialog dialog = shownDialog(WarningDialogFragment.getFragmentTag());
        assertEquals("Unsaved answers", text(dialog, R.id.warning_dialog_description));
        dialog.findViewById(R.id.warning_dialog_negative).performClick();
        assertEquals(List.of(7), cancelled);

        WarningDialogFragment.Companion.show(fragmentManager, "Leave?", "Unsaved answers", "Leave", null, 9);
        dialog = shownDialog(WarningDialogFragment.getFragmentTag());
        // A null negative label leaves that button GONE; the positive button then returns 9 and
        // closes the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.warning_dialog_negative).getVisibility());
        dialog.findViewById(R.id.warning_dialog_positive).performClick();
        assertEquals(List.of(9), confirmed);
        assertNull(shownDialog(WarningDialogFragment.getFragmentTag()));
    }
}
