package app.itab.eitrow.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.itab.eitrow.R;

/**
 * The notes of a unit, or of one of its sub-units; opened from the dashboard's rows.
 */
public class NotesListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_list);
        ((TextView) findViewById(R.id.textViewUnit)).setText(getIntent().getStringExtra("UNITNAME"));
        ((TextView) findViewById(R.id.textViewSubUnit)).setText(getIntent().getStringExtra("SUBUNITNAME"));
    }
}
