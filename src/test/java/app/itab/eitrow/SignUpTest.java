/*
 * Fills the sign-up form on a fresh login screen and checks the year spinner, the stored user
 * after success, and the alert for each failure. The failures cover a missing first name, an
 * unselected year, an already registered email, a stopped server, and a server that answers with
 * an HTTP error.
 */
package app.itab.eitrow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import app.itab.eitrow.activities.DashboardActivity;
import app.itab.eitrow.activities.LoginActivity;
import app.itab.eitrow.utils.SharedPreferenceHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpTest extends AppTest {

    private static Activity openSignUp(String firstName, int year, String email) throws Exception {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.buttonShowSignUp).performClick();
        // The fragment swap commits asynchronously, so the form's views exist only after the main
        // looper has run it.
        await(() -> activity.findViewById(R.id.buttonSignUp) != null);
        type(activity, R.id.editTextFirstName, firstName);
        type(activity, R.id.editTextLastName, "Lee");
        type(activity, R.id.editTextPhone, "021555");
        type(activity, R.id.editTextPassword, "secret");
        ((Spinner) activity.findViewById(R.id.spinnetApprenticeshipYear)).setSelection(year);
        ((Spinner) activity.findViewById(R.id.spinnetProgramme)).setSelection(2);
        submitEmail(activity, email, R.id.buttonSignUp);
        return activity;
    }

    @Test
    public void signsUpAndOpensDashboard() throws Exception {
        // Year position 1 is the current year, as the checks below show. Position 0 is the
        // "Select" prompt, which sign-up rejects.
        Activity activity = openSignUp("Ann", 1, "ann@example.com");
        Spinner years = activity.findViewById(R.id.spinnetApprenticeshipYear);
        assertEquals("Select", years.getItemAtPosition(0));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), years.getItemAtPosition(1));
        // The years run down from the current year to 2010, the last item.
        assertEquals("2010", years.getItemAtPosition(years.getCount() - 1));

        Intent intent = awaitStarted(activity);
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        // A successful sign-up clears the email field.
        assertEquals("", ((EditText) activity.findViewById(R.id.editTextEmail)).getText().toString());
        SharedPreferenceHelper preferences = new SharedPreferenceHelper(activity);
        assertEquals("1", preferences.getString(SharedPreferenceHelper.LOCALID));
        JsonObject user = JsonParser.parseString(preferences.getString("user")).getAsJsonObject();
        assertEquals("Ann", user.get("first_name").getAsString());
        // Programme position 2, chosen in openSignUp, arrives as usertypeid 3 in the stored user.
        assertEquals(3, user.get("usertypeid").getAsInt());
    }

    @Test
    public void showsWhySignUpFails() throws Exception {
        register("ann@example.com");
        // The first name is checked before anything is sent, so the duplicate address is not
        // reported here.
        openSignUp("", 1, "ann@example.com");
        assertAlert("Error: Enter your first name");
        openSignUp("Ann", 0, "ann@example.com");
        assertAlert("Error: Please select Apprenticeship Start Year");
        openSignUp("Ann", 1, "ann@example.com");
        assertAlert("Alert: This email is already registered.");
        server.stop();
        openSignUp("Ann", 1, "bob@example.com");
        assertAlert("Error: Please check your network connection.");
        // A plain HTTP server on the freed port answers every request with status 500 and no body,
        // so the app gets a reply it can't read.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        failing.createContext("/", exchange -> exchange.sendResponseHeaders(500, -1));
        failing.start();
        try {
            openSignUp("Ann", 1, "bob@example.com");
            assertAlert("Error: Please try again later.");
        } finally {
            // Stopping it frees the port for the next test's ApiServer, even when the assertion
            // fails.
            failing.stop(0);
        }
    }
}
