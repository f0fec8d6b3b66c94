/*
 * Signs a user in with email and password and, on success, saves the returned user data and opens
 * the dashboard as a fresh task. onCreateView finds the views and onViewCreated, which runs after
 * it, attaches the listeners to them. The sign-in click runs isValidFields, builds a JSON request
 * with an "api" object naming the "login" function and a "data" object with credentials and device
 * details, and posts it through the application's service. The asynchronous callback hides the
 * progress dialog and branches on the response's "status"; a second button opens
 * ForgotPasswordActivity.
 */
package app.itab.eitrow.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.itab.eitrow.EitRowApplication;
import app.itab.eitrow.R;
import app.itab.eitrow.activities.DashboardActivity;
import app.itab.eitrow.activities.ForgotPasswordActivity;
import app.itab.eitrow.base.BaseFragment;
import app.itab.eitrow.utils.Constants;
import app.itab.eitrow.utils.SharedPreferenceHelper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInFragment extends BaseFragment {
    View rootView;
    /**
     * Found in onCreateView and read by isValidFields and the click listener; null until
     * onCreateView has run.
     */
    EditText mEmailEditText, mPasswordEditText;
    Button mSignInButton;
    TextView mForgotPasswordButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        mEmailEditText = rootView.findViewById(R.id.editTextEmail);
        mPasswordEditText = rootView.findViewById(R.id.editTextPassword);
        mSignInButton = rootView.findViewById(R.id.buttonSignIn);
        mForgotPasswordButton = rootView.findViewById(R.id.buttonForgotPwd);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation shows its own error dialog, so a failing check simply sends nothing.
                if (isValidFields()) {
                    hideKeyboard();
                    JsonObject api = new JsonObject();
                    api.addProperty("apifunction", "login");
                    JsonObject data = new JsonObject();
                    data.addProperty("deviceid", Constants.getDeviceId(getActivity()));
                    data.addProperty("devicetype", "a");
                    data.addProperty("password", mPasswordEditText.getText().toString());
                    data.addProperty("username", mEmailEditText.getText().toString());
                    data.addProperty("pushregid", FirebaseInstanceId.getInstance().getToken());
                    // The request body has the shape {"api":{"apifunction":"login"},"data":{...}}.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.add("api", api);
                    jsonObject.add("data", data);
                    // The dialog stays up until one of the two callbacks hides it.
                    showProgressDialog();
                    // Constants.getTimeStamp() is passed as the first argument of getDatas
                    // alongside the JSON body; the call runs asynchronously and reports back
                    // through onResponse or onFailure.
                    EitRowApplication.getService().getDatas(Constants.getTimeStamp(), jsonObject).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Hidden first so each branch below, including the catch, can show its
                            // own dialog.
                            hideProgressDialog();
                            try {
                                // A status of "0" is a server-side rejection whose message comes
                                // from errorMsg; any other status is treated as success.
                                if (response.body().get("status").getAsString().equalsIgnoreCase("0")) {
                                    showErrorDialog("Alert", response.body().get("errorMsg").getAsString());
                                } else {

                                    // Only the first element of the "data" array is stored, as its
                                    // JSON text, under the key "user"; the "localid" string is
                                    // stored separately under SharedPreferenceHelper.LOCALID.
                                    getSharedPreferencesHelper().putString("user", response.body().get("data").getAsJsonArray().get(0).toString());
                                    getSharedPreferencesHelper().putString(SharedPreferenceHelper.LOCALID, response.body().get("localid").getAsString());
                                    Intent intent = new Intent(getActivity(), DashboardActivity.class);
                                    // NEW_TASK together with CLEAR_TASK clears the current task,
                                    // so Back from the dashboard does not return to the sign-in
                                    // screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }

                            } catch (Exception e) {
                                // A null body or a missing key ends here: the exception is logged
                                // and an error dialog is shown.
                                e.printStackTrace();
                                showErrorDialog("Error", "Please try again later.");
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            hideProgressDialog();
                            // onFailure covers calls that got no HTTP response, such as a lost
                            // connection, so the message points at the network.
                            showErrorDialog("Error", "Please check your network connection.");
                        }
                    });
                }


            }
        });

        mForgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Checks the email format first and then that the password is non-empty, stopping at the first
     * failure with an error dialog; e.g. a bad email with an empty password reports only "Invalid
     * email id".
     */
    private boolean isValidFields() {
        if (!Constants.isValidEmail(mEmailEditText.getText().toString())) {
            showErrorDialog("Error", "Invalid email id");
            return false;
        } else if (TextUtils.isEmpty(mPasswordEditText.getText().toString())) {
            showErrorDialog("Error", "Enter your password");
            return false;
        } else {
            return true;
        }
    }

}
