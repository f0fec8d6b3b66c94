/*
 * Sends the stored local id to the web API's "units" function as soon as the screen is created,
 * then fills the list with the reply. A reply with status "0" shows its errorMsg in an alert. Any
 * other status is read as a list of units and handed to StandardsUnitsAdapter. A reply that can't
 * be read this way, or a call that gets no reply, ends in an alert instead of a list.
 */
package app.itab.eitrow.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import app.itab.eitrow.EitRowApplication;
import app.itab.eitrow.R;
import app.itab.eitrow.adapter.StandardsUnitsAdapter;
import app.itab.eitrow.model.RowUnit;
import app.itab.eitrow.utils.Constants;
import app.itab.eitrow.utils.SharedPreferenceHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the signed-in user's standard units and their sub-units.
 */
public class DashboardActivity extends Activity {
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mRecyclerView = findViewById(R.id.recyclerView);
        JsonObject api = new JsonObject();
        api.addProperty("apifunction", "units");
        JsonObject data = new JsonObject();
        // If no id was ever stored, the helper gives an empty string, so the request is still sent
        // and the server's answer decides what is shown.
        data.addProperty("localid", new SharedPreferenceHelper(this).getString(SharedPreferenceHelper.LOCALID));
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("api", api);
        jsonObject.add("data", data);
        EitRowApplication.getService().getDatas(Constants.getTimeStamp(), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Status is compared as text, so "0" sent as a string or as a number both mean
                    // an error. Retrofit gives a null body for an HTTP error code, which throws
                    // here and reaches the catch.
                    if (response.body().get("status").getAsString().equalsIgnoreCase("0")) {
                        showAlert("Alert", response.body().get("errorMsg").getAsString());
                    } else {
                        List<RowUnit> units = new Gson().fromJson(response.body().get("data"), new TypeToken<List<RowUnit>>() {
                        }.getType());
                        mRecyclerView.setAdapter(new StandardsUnitsAdapter(DashboardActivity.this, units));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlert("Error", "Please try again later.");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showAlert("Error", "Please check your network connection.");
            }
        });
    }

    private void showAlert(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}
