/*
 * Registers a new account from a form and then signs in with the same credentials, landing on the
 * dashboard. onCreateView finds the views and fills the two spinners: apprenticeship years from
 * the current year down to 2010 after a "Select" entry, and a fixed programme list. On a valid
 * submit a "register" request is posted through the application's service, and a status other than
 * "0" leads to login(), which posts a "login" request, clears the form, and on success stores the
 * user data and starts DashboardActivity as a new task. Server rejections, unreadable replies and
 * network failures at either step are reported through error dialogs.
 */
package app.itab.eitrow.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.itab.eitrow.EitRowApplication;
import app.itab.eitrow.R;
import app.itab.eitrow.activities.DashboardActivity;
import app.itab.eitrow.base.BaseFragment;
import app.itab.eitrow.utils.Constants;
import app.itab.eitrow.utils.SharedPreferenceHelper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpFragment extends BaseFragment {
    View rootView;
    /**
     * Found in onCreateView and read by validation, the register request and login(); login() also
     * clears them once its response arrives.
     */
    EditText mFirstNameEditText, mLastNameEditText, mPhoneEditText, mEmailEditText, mPasswordEditText;
    Spinner mApprenticeshipYearSpinner, mProgrammeSpinner;
    Button mSignUpButton;

    /**
     * Index 0 holds "Select", which isValidFields treats as no choice made.
     */
    private List<String> yearList = new ArrayList<>();
    /**
     * Positions, not labels, decide the usertypeid sent on register; position 0 "Select" fails
     * validation.
     */
    String[] programme = {"Select", "Carpentry", "Apiculture", "Infrastructure Works", "Hort Trainee"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
        mFirstNameEditText = rootView.findViewById(R.id.editTextFirstName);
        mLastNameEditText = rootView.findViewById(R.id.editTextLastName);
        mPhoneEditText = rootView.findViewById(R.id.editTextPhone);
        mEmailEditText = rootView.findViewById(R.id.editTextEmail);
        mPasswordEditText = rootView.findViewById(R.id.editTextPassword);
        mApprenticeshipYearSpinner = rootView.findViewById(R.id.spinnetApprenticeshipYear);
        mProgrammeSpinner = rootView.findViewById(R.id.spinnetProgramme);
        mSignUpButton = rootView.findViewById(R.id.buttonSignUp);

        // Cleared first because onCreateView can run again for the same fragment instance, for
        // example when its view is recreated from the back stack, and this field-held list would
        // otherwise gain a second set of years.
        yearList.clear();
        yearList.add("Select");
        // If the current year is Y, the list becomes Select, Y, Y-1, and so on down to 2010
        // inclusive, so each new year adds an entry on its own.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        while (year >= 2010) {
            yearList.add(year + "");
            year--;
        }


        // Both spinners use the platform's simple one-line item layout for their rows.
        mApprenticeshipYearSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, yearList));
        mProgrammeSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, programme));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidFields()) {
                    hideKeyboard();
                    JsonObject api = new JsonObject();
                    api.addProperty("apifunction", "register");
                    JsonObject data = new JsonObject();
                    data.addProperty("first_name", mFirstNameEditText.getText().toString());
                    data.addProperty("last_name", mLastNameEditText.getText().toString());
                    data.addProperty("email", mEmailEditText.getText().toString());
                    data.addProperty("password", mPasswordEditText.getText().toString());
                    data.addProperty("phone", mPhoneEditText.getText().toString());
                    // The selected year's text is sent as sdate; validation has already ruled out
                    // "Select".
                    data.addProperty("sdate", mApprenticeshipYearSpinner.getSelectedItem().toString());
                    data.addProperty("deviceid", Constants.getDeviceId(getActivity()));
                    data.addProperty("devicetype", "a");
                    data.addProperty("pushregid", FirebaseInstanceId.getInstance().getToken());
                    // Maps programme position to usertypeid: Carpentry (1) gives 1, Apiculture (2)
                    // gives 3, Infrastructure Works (3) gives 4 and Hort Trainee (4) gives 5; e.g.
                    // choosing Apiculture sends usertypeid 3.
                    if (mProgrammeSpinner.getSelectedItemPosition() == 1) {
                        data.addProperty("usertypeid", 1);
                    } else if (mProgrammeSpinner.getSelectedItemPosition() == 2) {
                        data.addProperty("usertypeid", 3);
                    } else if (mProgrammeSpinner.getSelectedItemPosition() == 3) {
                        data.addProperty("usertypeid", 4);
                    }if (mProgrammeSpinner.getSelectedItemPosition() == 4) {
                        data.addProperty("usertypeid", 5);
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.add("api", api);
                    jsonObject.add("data", data);
                    // On a successful registration this dialog is not hidden here; login() shows
                    // the dialog again and its own callbacks hide it.
                    showProgressDialog();
                    EitRowApplication.getService().getDatas(Constants.getTimeStamp(), jsonObject).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            try {
                                // A "0" status means the server refused the registration and
                                // errorMsg holds the reason; the dialog is hidden in each branch
                                // that ends here.
                                if (response.body().get("status").getAsString().equalsIgnoreCase("0")) {
                                    hideProgressDialog();
                                    showErrorDialog("Alert", response.body().get("errorMsg").getAsString());
                                } else {
                                    // No session data is read from the registration reply; signing
                                    // in straight away fetches the user record and local id that
                                    // login() stores.
                                    login();
                                }
                            } catch (Exception e) {
                                // A null body or a missing "status" or "errorMsg" throws here and
                                // is reported as a generic error.
                                e.printStackTrace();
                                hideProgressDialog();
                                showErrorDialog("Error", "Please try again later.");
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            hideProgressDialog();
                            showErrorDialog("Error", "Please check your network connection.");
                        }
                    });


                }
            }
        });
    }

    /**
     * Reads the email and password from the fields again, so it must run before anything clears
     * them; they are cleared only inside its own response callback.
     */
    private void login() {
        JsonObject api = new JsonObject();
        api.addProperty("apifunction", "login");
        JsonObject data = new JsonObject();
        data.addProperty("username", mEmailEditText.getText().toString());
        data.addProperty("password", mPasswordEditText.getText().toString());
        data.addProperty("deviceid", Constants.getDeviceId(getActivity()));
        data.addProperty("devicetype", "a");
        data.addProperty("pushregid", FirebaseInstanceId.getInstance().getToken());
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("api", api);
        jsonObject.add("data", data);
        showProgressDialog();
        EitRowApplication.getService().getDatas(Constants.getTimeStamp(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideProgressDialog();
                // The form is reset before the status is checked, so it is emptied even when the
                // login is refused or the reply cannot be read; the year spinner returns to
                // "Select" while the programme spinner keeps its choice.
                mFirstNameEditText.setText("");
                mLastNameEditText.setText("");
                mPhoneEditText.setText("");
                mEmailEditText.setText("");
                mPasswordEditText.setText("");
                mApprenticeshipYearSpinner.setSelection(0);
                try {
                    if (response.body().get("status").getAsString().equalsIgnoreCase("0")) {
                        showErrorDialog("Alert", response.body().get("errorMsg").getAsString());
                    } else {

                        // Stores the first element of the returned "data" array as JSON text under
                        // "user" and the "localid" string under SharedPreferenceHelper.LOCALID,
                        // the same keys the sign-in screen writes.
                        getSharedPreferencesHelper().putString("user", response.body().get("data").getAsJsonArray().get(0).toString());
                        getSharedPreferencesHelper().putString(SharedPreferenceHelper.LOCALID, response.body().get("localid").getAsString());
                        Intent intent = new Intent(getActivity(), DashboardActivity.class);
                        // Clearing the task means Back from the dashboard does not lead back to
                        // this form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorDialog("Error", "Please try again later.");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called when no HTTP response arrived, such as when the network is down.
                hideProgressDialog();
                showErrorDialog("Error", "Please check your network connection.");

            }
        });
    }

    /**
     * Checks first name, last name, phone, start year, programme, email and password in that order
     * and stops at the first failure with an error dialog; text fields also take focus, the
     * spinners do not. E.g. an empty last name together with a bad email reports only "Enter your
     * last name".
     */
    private boolean isValidFields() {
        if (TextUtils.isEmpty(mFirstNameEditText.getText().toString())) {
            mFirstNameEditText.requestFocus();
            showErrorDialog("Error", "Enter your first name");
            return false;
        } else if (TextUtils.isEmpty(mLastNameEditText.getText().toString())) {
            mLastNameEditText.requestFocus();
            showErrorDialog("Error", "Enter your last name");
            return false;
        } else if (TextUtils.isEmpty(mPhoneEditText.getText().toString())) {
            mPhoneEditText.requestFocus();
            showErrorDialog("Error", "Enter your phone number");
            return false;
        } else if (mApprenticeshipYearSpinner.getSelectedItemPosition() == 0) {
            showErrorDialog("Error", "Please select Apprenticeship Start Year");
            return false;

        } else if (mProgrammeSpinner.getSelectedItemPosition() == 0) {
            showErrorDialog("Error", "Please select Programme");
            return false;

        } else if (!Constants.isValidEmail(mEmailEditText.getText().toString())) {
            mEmailEditText.requestFocus();
            showErrorDialog("Error", "Invalid email id");
            return false;
        } else if (TextUtils.isEmpty(mPasswordEditText.getText().toString())) {
            mPasswordEditText.requestFocus();
            showErrorDialog("Error", "Enter password");
            return false;
        }
        return true;

    }

}
