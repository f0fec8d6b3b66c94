/*
 * Base for the Robolectric tests: a fresh ApiServer is started before each test and stopped after
 * it, and the static helpers drive screens and wait for their replies. The app enqueues its
 * requests and their callbacks are posted to the main looper, so await idles that looper between
 * checks. alert and assertAlert read the dialogs the screens show.
 */
package app.itab.eitrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import apiserver.ApiServer;

import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each test runs against the web API replacement, on the port of the app's base URL. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(8080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void register(String email) throws Exception {
        // execute blocks until the reply arrives, so the user exists before any screen starts.
        EitRowApplication.getService().getDatas("0", JsonParser.parseString("{\"api\": {\"apifunction\": \"register\"}, \"data\": {\"email\": \""
                + email + "\", \"password\": \"secret\", \"usertypeid\": 3}}").getAsJsonObject()).execute();
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds
        // in all. On timeout it returns quietly, and the caller's assertion reports the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The title and message of the latest alert shown, but the progress dialog. */
    protected static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A progress dialog is also an AlertDialog, so it is skipped here. A dismissed alert
        // counts as none.
        if (dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing()) {
            return null;
        }
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    protected static void assertAlert(String expected) throws InterruptedException {
        await(() -> expected.equals(alert()));
        assertEquals(expected, alert());
        // Dismissing makes alert return null again, so the next assertAlert, even for the same
        // text, waits for a new dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void submitEmail(Activity activity, String email, int button) {
        type(activity, R.id.editTextEmail, email);
        activity.findViewById(button).performClick();
    }

    protected static Intent awaitStarted(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek only checks the queue, while get takes the intent off it, so a second call waits
        // for a later start.
        return shadowOf(activity).getNextStartedActivity();
    }
}
