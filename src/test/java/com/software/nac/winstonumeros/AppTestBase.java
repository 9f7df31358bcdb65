package com.software.nac.winstonumeros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base for the app's Robolectric tests. Starts screens the way the app starts them and takes every
 * launched activity down afterwards: ProcessLifecycleOwner is process-wide, so an activity left
 * resumed would leave the "process" in the foreground for every later test in the same JVM.
 */
@RunWith(ManifestProvidersTestRunner.class)
public abstract class AppTestBase {

    /**
     * The file the domino screens keep their data in; the tests open it directly to check and seed
     * rows.
     */
    static final File DB = new File("/data/data/com.software.nac.winstonumeros/databases/domino.db");

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void freshDatabase() {
        // The folder must exist before the app can create the file, and deleting the file gives
        // each test an empty database, as on a fresh install.
        DB.getParentFile().mkdirs();
        DB.delete();
    }

    <T extends Activity> T start(Class<T> screen) {
        // An intent naming only the class, like an explicit launch from inside the app.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, as a real launch
        // does.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Kept so closeActivities can take the screen down after the test.
        controllers.add(controller);
        return controller.get();
    }

    /** Waits (main looper and background tasks) until the activity has started another one. */
    static Intent nextStarted(Activity from) {
        // 1000 rounds of about 10 ms each: gives up after roughly ten seconds and returns null.
        for (int i = 0; i < 1000; i++) {
            // Runs posted main-thread work, such as a result handed back from a background task,
            // before each check.
            shadowOf(Looper.getMainLooper()).idle();
            // This takes the intent off Robolectric's list of started activities, so a later call
            // sees the next one.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            sleep();
        }
        return null;
    }

    /** Opens the screen that the activity has started, as Android would. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Activity from) {
        Intent next = nextStarted(from);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        try {
            // Only explicit intents can be followed: an implicit one has no component, and this
            // line throws.
            Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
            return start(screen, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the dialog shown last (framework or AppCompat AlertDialog). */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        // android.R.id.message is the message view in both framework and AppCompat alert dialogs.
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Waits for a message dialog (not a progress or date dialog) and gives its text. */
    static String awaitMessage() {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A progress or date dialog can be the latest one while a screen loads, so this waits
            // past those for a dialog that has a message view.
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)
                    && !(dialog instanceof DatePickerDialog) && dialog.findViewById(android.R.id.message) != null;
        });
        return dialogMessage();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    static void clickDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any dialog that is not a framework AlertDialog is taken to be an AppCompat one; any
        // other type fails the cast.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Lets the button's handler, and whatever it posts, run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the whole value at once, so text watchers see a single change.
     */
    static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the keys one by one, so the screen's text watchers see each of them. */
    static void typeKeys(Activity activity, int id, String keys) {
        TextView field = activity.findViewById(id);
        for (char key : keys.toCharArray()) {
            // Each append is a separate change, so watchers fire once per key, as they would for
            // typing.
            field.append(String.valueOf(key));
        }
    }

    /** Runs the main looper (and waits for background tasks) until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        // The condition is checked before the first idle, so one that already holds returns
        // without running the looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        // Fails the test after about ten seconds (1000 rounds of 10 ms).
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws if nothing was copied, because getPrimaryClip is null then.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The text that the share chooser the activity started last hands on. */
    static String sharedText(Activity activity) {
        // Also takes the intent off the started list, so it cannot be read twice.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The date (yyyy-MM-dd) so many days from today. */
    static String daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar rolls over months and years: -1 on the first of a month gives the last day of
        // the month before.
        c.add(Calendar.DAY_OF_MONTH, days);
        // Same yyyy-MM-dd form as the dates in the server data files and the database.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Picks the date (yyyy-MM-dd) in the date picker shown last. */
    static void pickDate(String isoDate) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(isoDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0, and updateDate takes the same 0-based month, so no shift
        // is needed.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }

    @After
    public void closeActivities() {
        for (ActivityController<? extends Activity> controller : controllers) {
            Activity activity = controller.get();
            if (activity instanceof Res) {
                // Res reads its pages on a thread of its own: let it finish inside this test
                waitUntil(() -> activity.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
            }
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyDown) {
                // a screen that finished itself may already be stopped
            }
        }
        controllers.clear();
        // ProcessLifecycleOwner dispatches ON_PAUSE/ON_STOP 700 ms after the last activity stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
