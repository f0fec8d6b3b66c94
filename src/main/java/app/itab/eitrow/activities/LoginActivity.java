/*
 * Swaps a fresh sign-in or sign-up fragment into the container each time one of the two buttons is
 * tapped. It opens on sign-in by passing that button to the same click handler.
 */
package app.itab.eitrow.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.itab.eitrow.R;
import app.itab.eitrow.fragments.SignInFragment;
import app.itab.eitrow.fragments.SignUpFragment;

/**
 * The launcher: hosts the sign-in and sign-up screens, opening on sign-in.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.buttonShowSignIn).setOnClickListener(this);
        findViewById(R.id.buttonShowSignUp).setOnClickListener(this);
        // Only on a first start, because after recreation the fragment manager restores the
        // fragment that was shown, and a new sign-in would replace it.
        if (savedInstanceState == null) {
            onClick(findViewById(R.id.buttonShowSignIn));
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the sign-up button gives sign-in. The commit runs later on the main
        // thread, not before this method returns.
        getFragmentManager().beginTransaction().replace(R.id.container,
                v.getId() == R.id.buttonShowSignUp ? new SignUpFragment() : new SignInFragment()).commit();
    }
}
