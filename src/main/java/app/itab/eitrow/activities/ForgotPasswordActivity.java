/*
 * On each tap of the submit button, checks the typed email locally and posts it to the web API's
 * "forgotpassword" function only if it passes. An error status shows the server's errorMsg. Any
 * other status shows its message under a "Forgot password" title. An unreadable reply, or a call
 * that gets no reply, shows a fixed error.
 */
package app.itab.eitrow.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.itab.eitrow.EitRowApplication;
import app.itab.eitrow.R;
import app.itab.eitrow.utils.Constants;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the web API for a password reset for a registered email.
 */
public class ForgotPasswordActivity extends Activity {
    EditText mEmailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mEmailEditText = findViewById(R.id.editTextEmail);
        findViewById(R.id.buttonSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs before any request, so an empty or malformed address such as
                // "bob@" never reaches the server.
                if (!Constants.isValidEmail(mEmailEditText.getText().toString())) {
                    showAlert("Error", "Invalid email id");
                    return;
                }
                JsonObject api = new JsonObject();
                api.addProperty("apifunction", "forgotpassword");
                JsonObject data = new JsonObject();
                // The address is sent exactly as typed, without trimming.
                data.addProperty("email", mEmailEditText.getText().toString());
                JsonObject jsonObject = new JsonObject();
                jsonObject.add("api", api);
                jsonObject.add("data", data);
                EitRowApplication.getService().getDatas(Constants.getTimeStamp(), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // A null body, as Retrofit gives for an HTTP error code, or a reply
                            // without "status" or the chosen text field, throws here and ends in
                            // the catch.
                            if (response.body().get("status").getAsString().equalsIgnoreCase("0")) {
                                showAlert("Alert", response.body().get("errorMsg").getAsString());
                            } else {
                                showAlert("Forgot password", response.body().get("message").getAsString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showAlert("Error", "Please try again later.");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Reached when no reply arrives at all, for instance when nothing listens
                        // on the base URL's port.
                        showAlert("Error", "Please check your network connection.");
                    }
                });
            }
        });
    }

    /**
     * Builds the dialog on this activity. Its callers run on the main thread: the click listener,
     * and the callbacks through the executor set in EitRowApplication.
     */
    private void showAlert(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}
