/*
 * Reaches the forgot-password screen from the login screen's button and submits four addresses in
 * turn. It expects the server's message, the server's error, the local format check, and then the
 * network error once the server is stopped.
 */
package app.itab.eitrow;

import android.app.Activity;

import app.itab.eitrow.activities.ForgotPasswordActivity;
import app.itab.eitrow.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotPasswordTest extends AppTest {

    @Test
    public void asksForPasswordReset() throws Exception {
        register("ann@example.com");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonForgotPwd).performClick();
        // Robolectric does not start the next activity itself, so the test builds it from the
        // intent that the login screen queued.
        Activity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, awaitStarted(login)).setup().get();

        submitEmail(activity, "ann@example.com", R.id.buttonSubmit);
        assertAlert("Forgot password: Password reset instructions were sent to ann@example.com.");
        submitEmail(activity, "zed@example.com", R.id.buttonSubmit);
        assertAlert("Alert: This email is not registered.");
        submitEmail(activity, "bob@", R.id.buttonSubmit);
        assertAlert("Error: Invalid email id");
        server.stop();
        submitEmail(activity, "ann@example.com", R.id.buttonSubmit);
        assertAlert("Error: Please check your network connection.");
    }
}
