/*
 * Builds one Retrofit proxy of the content server's endpoints and caches it, creating it on first
 * use with the current base URL and a Gson converter. getBaseUrl, setBaseUrl and getApiService all
 * lock on the class, so the URL and the cached proxy change together. setBaseUrl drops the cached
 * proxy, and the next getApiService builds a new one against the new URL.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.List;

import app.model.Category;
import app.model.CategoryResponse;
import app.model.ImageResponse;
import app.model.SearchResponse;
import model.DeviceInfoResponse;
import model.VersionResponse;
import models.VideoItem;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit client of the content server. The base URL is the app's server setting.
 */
public class ApiClient {
    /**
     * JSON content type with UTF-8, for RequestBody values built by hand; the JsonObject endpoints
     * are encoded by the Gson converter instead.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static String baseUrl = "http://status-api.example/";
    private static ApiService apiService;

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // Clearing the cache is what makes the new URL take effect. Proxies and calls obtained
        // earlier keep the old URL, because a Retrofit instance fixes its base URL when it is
        // built.
        apiService = null;
    }

    public static synchronized ApiService getApiService() {
        // Retrofit.Builder.baseUrl rejects a URL whose path does not end in '/'. That error
        // surfaces here, at the first getApiService after setBaseUrl, not in setBaseUrl itself.
        if (apiService == null) {
            // Callbacks come on the main thread, as Retrofit does by itself on Android.
            apiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    public interface ApiService {
        @FormUrlEncoded
        @POST("api/device.php")
        Call<DeviceInfoResponse> addDeviceInfo(@Field("platform") String platform, @Field("model") String model,
                                               @Field("os") String os, @Field("push_token") String pushToken);

        @POST("api/version.php")
        Call<VersionResponse> checkVersion(@Body RequestBody body);

        @GET("api/videos.php")
        Call<List<VideoItem>> getVideosList(@Query("page") int page, @Query("user_id") String userId,
                                            @Query("type") String type, @Query("cat_id") int catId);

        @GET("api/videos.php")
        Call<List<VideoItem>> getCategoriesVideos(@Query("page") int page, @Query("token") String authToken,
                                                  @Query("type") String type, @Query("search") String category);

        @GET("api/categories.php")
        Call<List<Category>> getCategoriesList(@Query("type") String type);

        @POST("api/image_categories.php")
        Call<CategoryResponse> getAllCategory(@Body JsonObject body);

        @POST("api/images.php")
        Call<ImageResponse> getCatImages(@Body JsonObject body);

        @POST("api/search.php")
        Call<SearchResponse> getSearchedVideo(@Body JsonObject body);

        @POST("api/cat_videos.php")
        Call<SearchResponse> getCatVideo(@Body JsonObject body);
    }
}
