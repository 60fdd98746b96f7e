/*
 * Builds a VDialog through DialogBuilder and exercises it on a Robolectric activity. The checks
 * cover the dialog's text, its button callbacks, its window placement for phone and tablet, its
 * drag spring-back and the NoticeDialog. Each test gets a fresh activity and starts out as a
 * phone. The presses list collects the which value from every button press. The device type lives
 * in static DeviceTypeUtil fields, so it is reset before each setup.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.button.ViewIds;
import app.log.DeviceTypeUtil;

import com.vivo.base.player.AppTestRunner;
import com.vivo.base.player.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import notice.NoticeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogBuilderTest {
    private Activity activity;
    private final List<Integer> presses = new ArrayList<>();

    @Before
    public void setUp() {
        usePhone(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A vivo phone; any other maker counts as a tablet (DeviceTypeUtil). */
    private static void usePhone(boolean phone) {
        ShadowBuild.setManufacturer(phone ? "vivo" : "other");
        // Set back to null, so DeviceTypeUtil works out the type again under the new manufacturer
        // instead of keeping a value from an earlier test.
        DeviceTypeUtil.deviceType = null;
        DeviceTypeUtil.tabletFlag = null;
    }

    /** Built the way MainActivity.pmsRejectForever builds its dialog. */
    private VDialog showDialog() {
        // Records which, so presses shows the order of buttons: BUTTON_POSITIVE is −1 and
        // BUTTON_NEGATIVE is −2.
        DialogInterface.OnClickListener listener = (dialog, which) -> presses.add(which);
        DialogBuilder builder = new DialogBuilder(activity);
        // Each flag bit is set next to the controller field it goes with: title, message, positive
        // button, then negative button.
        builder.flags |= 1;
        builder.builder.controller.title = "Storage";
        builder.flags |= 0x10;
        builder.builder.controller.message = "Allow storage in settings";
        builder.flags |= 0x100000;
        builder.builder.controller.positiveButtonText = "Settings";
        builder.builder.controller.positiveButtonListener = listener;
        builder.flags |= 0x200000;
        builder.builder.controller.negativeButtonText = "Cancel";
        builder.builder.controller.negativeButtonListener = listener;
        VDialog dialog = builder.create();
        dialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Runs the work that show() posted to the main looper, so the views can be found right
        // after.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static CharSequence buttonText(VDialog dialog, int id) {
        // The button id finds the button's container. Its label is the TextView with id
        // vbutton_title inside it.
        return ((TextView) dialog.findViewById(id).findViewById(ViewIds.vbutton_title)).getText();
    }

    @Test
    public void shownDialogHoldsTitleMessageAndButtons() {
        VDialog dialog = showDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Storage", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Allow storage in settings", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Settings", buttonText(dialog, android.R.id.button1).toString());
        assertEquals("Cancel", buttonText(dialog, android.R.id.button2).toString());
        // No neutral button was set, so button3 stays hidden.
        assertEquals(View.GONE, dialog.findViewById(android.R.id.button3).getVisibility());
    }

    @Test
    public void positiveAndNegativePressCallListenerAndClose() {
        // Two dialogs are needed because each press closes the dialog it was made on.
        VDialog first = showDialog();
        first.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VDialog second = showDialog();
        second.findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), presses);
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
    }

    @Test
    public void windowSitsAtBottomOnPhoneAndCentredDimmerOnNightTablet() {
        VDialog phone = showDialog();
        assertEquals(Gravity.BOTTOM, phone.getWindow().getAttributes().gravity);
        assertEquals(0.3F, phone.getWindow().getAttributes().dimAmount, 0.001F);
        // Switches to a tablet in night mode. The activity is rebuilt so the new qualifiers take
        // effect for the next dialog.
        usePhone(false);
        RuntimeEnvironment.setQualifiers("+night");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VDialog tablet = showDialog();
        assertEquals(Gravity.CENTER, tablet.getWindow().getAttributes().gravity);
        assertEquals(0.6F, tablet.getWindow().getAttributes().dimAmount, 0.001F);
    }

    @Test
    public void dragDownOnNonCancelableDialogSpringsBack() throws InterruptedException {
        VDialog dialog = showDialog();
        int startY = dialog.getWindow().getAttributes().y;
        // a downward drag only moves the window 600 ms after show()
        Thread.sleep(700);
        // The finger moves from y = 10 to y = 410, a 400 px drag downward.
        dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 410, 0));
        int draggedY = dialog.getWindow().getAttributes().y;
        dialog.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 410, 0));
        // Each round sleeps real time and idles the looper, giving the spring-back up to 100
        // rounds of 50 ms (about 5 s) to bring y back.
        for (int i = 0; i < 100 && dialog.getWindow().getAttributes().y != startY; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // With the window at the bottom, y counts up from the bottom edge, so a 400 px drag down
        // shows as y lowered by 400.
        assertEquals(startY - 400, draggedY);
        assertEquals(startY, dialog.getWindow().getAttributes().y);
        // The dialog is not cancelable, so the drag returns it to place instead of closing it.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noticeShowsMessageAndItsButtonFinishesActivity() {
        // The constructor shows the dialog itself, which is why it is fetched with
        // ShadowDialog.getLatestDialog.
        new NoticeDialog(activity, "Install the music app");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Install the music app", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertTrue(activity.isFinishing());
    }
}
