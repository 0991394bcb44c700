package free.vpn.unblock.chavi.indiaVpn.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class retrofitCommon {

    /**
     * A base URL without a scheme, like the default bare host, is reached over https. Callbacks
     * run on the main thread, since they update the views.
     */
    public static APIService getAPIService(String baseUrl) {
        if (!baseUrl.contains("://"))
            baseUrl = "https://" + baseUrl;
        if (!baseUrl.endsWith("/"))
            baseUrl = baseUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(APIService.class);
    }
}
