/*
 * Checks the dialog shown by AlertDialogActivity: the activity reads the title and message extras
 * from its starting Intent and shows an AlertDialog. The positive button opens AppActivity and
 * finishes, while the negative button only finishes.
 */
package jp.co.evrinia.libtlcore.notification.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {
    private AlertDialogActivity activity;

    private AlertDialog show() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertDialogActivity.class)
                .putExtra("title", "Game").putExtra("message", "New stages");
        // setup() takes the activity through create, start and resume, and by then the dialog must
        // already be showing.
        activity = Robolectric.buildActivity(AlertDialogActivity.class, intent).setup().get();
        // getLatestDialog returns the last dialog shown, which here is the one the activity just
        // created.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New stages", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void theOpenButtonStartsTheMainActivityAndFinishes() {
        show().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work the click handler posted there, including the start
        // and the finish, runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCloseButtonOnlyFinishes() {
        show().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Null means no activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
