package app.itab.eitrow.activities;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import app.itab.eitrow.R;
import app.itab.eitrow.fragments.SignInFragment;
import app.itab.eitrow.fragments.SignUpFragment;

/**
 * The launcher: hosts the sign-in and sign-up screens, opening on sign-in.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.buttonShowSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new SignInFragment());
            }
        });
        findViewById(R.id.buttonShowSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new SignUpFragment());
            }
        });
        if (savedInstanceState == null) {
            showFragment(new SignInFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
