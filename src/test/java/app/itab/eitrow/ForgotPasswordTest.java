package app.itab.eitrow;

import android.app.Activity;

import app.itab.eitrow.activities.ForgotPasswordActivity;
import app.itab.eitrow.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgotPasswordTest extends AppTest {

    @Test
    public void asksForPasswordReset() throws Exception {
        register("ann@example.com", "secret");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonForgotPwd).performClick();
        Activity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, awaitStarted(login)).setup().get();

        type(activity, R.id.editTextEmail, "ann@example.com");
        activity.findViewById(R.id.buttonSubmit).performClick();
        assertAlert("Forgot password: Password reset instructions were sent to ann@example.com.");
        type(activity, R.id.editTextEmail, "zed@example.com");
        activity.findViewById(R.id.buttonSubmit).performClick();
        assertAlert("Alert: This email is not registered.");
        type(activity, R.id.editTextEmail, "bob@");
        activity.findViewById(R.id.buttonSubmit).performClick();
        assertAlert("Error: Invalid email id");
        server.stop();
        type(activity, R.id.editTextEmail, "ann@example.com");
        activity.findViewById(R.id.buttonSubmit).performClick();
        assertAlert("Error: Please check your network connection.");
    }
}
