/*
 * Builds a Retrofit client for the grid server that parses replies with Gson and runs callbacks on
 * the main thread.
 */
package app.grid;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the grid server's client. The server's address is a setting, the system property
 * grid.base.url.
 */
public class ApiClient {

    public static Retrofit getRetrofit() {
        // Each call builds a new client and reads the property at that moment, so a value set
        // before a screen asks for the client takes effect. Retrofit requires this base URL to end
        // in a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("grid.base.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, where they may touch views.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
    }
}
