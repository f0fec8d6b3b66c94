package app.itab.eitrow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import app.itab.eitrow.activities.DashboardActivity;
import app.itab.eitrow.activities.LoginActivity;
import app.itab.eitrow.utils.SharedPreferenceHelper;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends AppTest {

    @Test
    public void signsInAndOpensDashboard() throws Exception {
        register("ann@example.com", "secret");
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.editTextEmail, "ann@example.com");
        type(activity, R.id.editTextPassword, "secret");
        activity.findViewById(R.id.buttonSignIn).performClick();

        Intent intent = awaitStarted(activity);
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        SharedPreferenceHelper preferences = new SharedPreferenceHelper(activity);
        assertEquals("1", preferences.getString(SharedPreferenceHelper.LOCALID));
        assertEquals("ann@example.com", JsonParser.parseString(preferences.getString("user")).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void showsWhySignInFails() throws Exception {
        register("ann@example.com", "secret");
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.editTextEmail, "bob@");
        type(activity, R.id.editTextPassword, "secret");
        activity.findViewById(R.id.buttonSignIn).performClick();
        assertAlert("Error: Invalid email id");

        type(activity, R.id.editTextEmail, "ann@example.com");
        type(activity, R.id.editTextPassword, "");
        activity.findViewById(R.id.buttonSignIn).performClick();
        assertAlert("Error: Enter your password");

        type(activity, R.id.editTextPassword, "wrong");
        activity.findViewById(R.id.buttonSignIn).performClick();
        assertAlert("Alert: Invalid email or password.");

        server.stop();
        type(activity, R.id.editTextPassword, "secret");
        activity.findViewById(R.id.buttonSignIn).performClick();
        assertAlert("Error: Please check your network connection.");
    }
}
