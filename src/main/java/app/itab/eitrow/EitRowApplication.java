/*
 * Builds the one Retrofit client for the web API when the process starts and keeps it in a static
 * field, so every screen and test posts through the same ApiService. Replies are parsed into Gson
 * trees, and their callbacks are queued onto the main looper.
 */
package app.itab.eitrow;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.itab.eitrow.network.ApiService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EitRowApplication extends Application {
    private static ApiService service;

    @Override
    public void onCreate() {
        super.onCreate();
        // Callbacks run on the main thread, where the screens touch their views.
        service = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    /**
     * Returns null until onCreate has run. Tests call it directly to post requests without any
     * screen.
     */
    public static ApiService getService() {
        return service;
    }
}
