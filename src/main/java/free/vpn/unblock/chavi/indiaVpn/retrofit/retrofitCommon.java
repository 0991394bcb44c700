package free.vpn.unblock.chavi.indiaVpn.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class retrofitCommon {

    /**
     * A base URL without a scheme, like the default bare host, is reached over https.
     */
    public static APIService getAPIService(String baseUrl) {
        if (!baseUrl.contains("://"))
            baseUrl = "https://" + baseUrl;
        if (!baseUrl.endsWith("/"))
            baseUrl = baseUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class);
    }
}
