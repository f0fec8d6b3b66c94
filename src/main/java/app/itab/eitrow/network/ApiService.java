package app.itab.eitrow.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The web API: every call posts {"api": {"apifunction": NAME}, "data": {...}}.
 */
public interface ApiService {
    @POST("api")
    Call<JsonObject> getDatas(@Query("timestamp") String timeStamp, @Body JsonObject body);
}
