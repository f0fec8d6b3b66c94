/*
 * Checks the dashboard against the ApiServer. A registered user with a stored local id sees rows
 * for units and sub-units, and tapping a row opens the notes screen with that row's ids and names.
 * Without a known user, or with the server stopped, an alert explains why.
 */
package app.itab.eitrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.itab.eitrow.activities.DashboardActivity;
import app.itab.eitrow.activities.NotesListActivity;
import app.itab.eitrow.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DashboardTest extends AppTest {

    private static View row(RecyclerView list, String title) {
        // Only rows the RecyclerView has laid out are its children, so a title scrolled out of
        // view is not found and fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textViewTitle)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void showsUnitsAndOpensTheirNotes() throws Exception {
        // The first user registered gets local id "1", which is stored next so that the
        // dashboard's request names this user.
        register("ann@example.com");
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).putString(SharedPreferenceHelper.LOCALID, "1");
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        // The request is asynchronous, so the test waits until the three rows it reads are laid
        // out.
        await(() -> list.getChildCount() == 3);

        // The "Hive Management" parent row is laid out but hidden, while the "Other" parent row
        // stays visible.
        assertEquals(View.GONE, row(list, "Hive Management").getVisibility());
        assertEquals(View.VISIBLE, row(list, "Other").getVisibility());
        View subUnit = row(list, "Hive inspection");
        assertEquals("3/10", ((TextView) subUnit.findViewById(R.id.textViewTime)).getText().toString());
        subUnit.performClick();
        // No wait is needed, because the click starts the activity at once and the intent is
        // already queued.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NotesListActivity.class.getName(), intent.getComponent().getClassName());
        // The sub-unit's own id and its unit's id travel as extras. For the "Other" parent row
        // below, the sub-unit id is an empty string.
        assertEquals("3011 301", intent.getStringExtra("SUBUNITID") + " " + intent.getStringExtra("UNITID"));
        Activity notes = Robolectric.buildActivity(NotesListActivity.class, intent).setup().get();
        assertEquals("Hive Management", ((TextView) notes.findViewById(R.id.textViewUnit)).getText().toString());
        assertEquals("Hive inspection", ((TextView) notes.findViewById(R.id.textViewSubUnit)).getText().toString());
        row(list, "Other").performClick();
        intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(" 399 Other", intent.getStringExtra("SUBUNITID") + " " + intent.getStringExtra("UNITID") + " " + intent.getStringExtra("UNITNAME"));
    }

    @Test
    public void showsWhyUnitsFail() throws Exception {
        // Nothing is registered or stored here, so the server does not know the local id that is
        // sent.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        assertAlert("Alert: Unknown user.");
        server.stop();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        assertAlert("Error: Please check your network connection.");
    }
}
