package com.valrodex.safari.RetrofitApi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valrodex.safari.Constant.Constants;
import com.valrodex.safari.R;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for the stored country once and keeps it in Constants.retrofit; choosing
 * another country sets that field to null, so the next call builds it for the new country. The
 * server address is the string resource server_url, or the system property safari.server where
 * one is set. Callbacks run on the main thread, where the screens that enqueue calls touch their
 * views.
 */
public class RetrofitClient {

    // Index: the stored country_id (0 = none chosen yet, 1 = Qatar, 2 = UAE).
    private static final String[] COUNTRY_PATHS = {"", "qatar/", "uae/"};

    public static Retrofit getClient(Context context) {
        if (Constants.retrofit == null) {
            Constants.retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return Constants.retrofit;
    }

    /** The stored country's server address, which the payment and info pages also load from. */
    public static String baseUrl(Context context) {
        String server = System.getProperty("safari.server", context.getString(R.string.server_url));
        return server + COUNTRY_PATHS[new PreferenceManager(context).getCountry_code()];
    }
}
