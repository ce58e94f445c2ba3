/*
 * Declares the kiosk's HTTP endpoints for Retrofit. Each method puts its path argument into the
 * URL unescaped, so slashes in it are kept. There is a multipart photo upload, a bodiless profile
 * POST, and a portal-id GET that sends deviceName as a query parameter. Each returns a Call to be
 * executed or enqueued.
 */
package app.network2;

import com.zoho.people.kiosk.network.PhotoAPIResponse;
import com.zoho.people.kiosk.network.PortalIDAPIResponse;
import com.zoho.people.kiosk.network.ProfileAPIResponse;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface KioskApi {
    @Multipart
    @POST("{path}")
    Call<PhotoAPIResponse> uploadPhoto(@Path(value = "path", encoded = true) String path, @Part List<MultipartBody.Part> parts);

    @POST("{path}")
    Call<ProfileAPIResponse> updateProfile(@Path(value = "path", encoded = true) String path);

    @GET("{path}")
    Call<PortalIDAPIResponse> getPortalId(@Path(value = "path", encoded = true) String path, @Query("deviceName") String deviceName);
}
