/*
 * Retrofit endpoint that fetches one location's profile from "profile/{location}" under the base
 * URL.
 */
package free.vpn.unblock.chavi.indiaVpn.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface APIService {

    @GET("profile/{location}")
    Call<VPNProfileModel> getProfile(@Path("location") String location);
}
