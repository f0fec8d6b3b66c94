/*
 * Signs in through a fresh login screen and checks where each attempt ends. Success opens the
 * dashboard as a new task and stores the local id and the user. A bad address, an empty or wrong
 * password, or a stopped server each ends in its own alert.
 */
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

    private static Activity signIn(String email, String password) {
        // A new activity each time, so no text from an earlier attempt is left in the fields.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.editTextPassword, password);
        submitEmail(activity, email, R.id.buttonSignIn);
        return activity;
    }

    @Test
    public void signsInAndOpensDashboard() throws Exception {
        register("ann@example.com");
        Activity activity = signIn("ann@example.com", "secret");
        Intent intent = awaitStarted(activity);
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        // Both flags together make the dashboard replace the login screens, so back does not
        // return to sign-in.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        SharedPreferenceHelper preferences = new SharedPreferenceHelper(activity);
        assertEquals("1", preferences.getString(SharedPreferenceHelper.LOCALID));
        // The signed-in user is kept as JSON text under the "user" key.
        assertEquals("ann@example.com", JsonParser.parseString(preferences.getString("user")).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void showsWhySignInFails() throws Exception {
        register("ann@example.com");
        signIn("bob@", "secret");
        assertAlert("Error: Invalid email id");
        signIn("ann@example.com", "");
        assertAlert("Error: Enter your password");
        signIn("ann@example.com", "wrong");
        assertAlert("Alert: Invalid email or password.");
        server.stop();
        signIn("ann@example.com", "secret");
        assertAlert("Error: Please check your network connection.");
    }
}
