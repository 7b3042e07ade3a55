/*
 * Retrofit declaration of the single GET for grid banners, sending key and id as query parameters.
 */
package app.grid;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("grid_banners")
    Call<GridResponse> getGridBanners(@Query("key") String key, @Query("id") String id);
}
