/*
 * Retrofit declarations for four Streamline calls: two parameterless GETs exposed as properties, a
 * per-user entitlements GET and a session-check POST with a JSON body.
 */
package io.velbetia.gamechanger.retrofit.interfaces

import com.google.gson.JsonObject
import io.velbetia.gamechanger.videos2.streamline.models.StreamLineData
import io.velbetia.gamechanger.videos2.streamline.viewmodels.AdvertSlotsResponse
import io.velbetia.gamechanger.videos2.streamline.viewmodels.SessionCheckResponse
import io.velbetia.gamechanger.videos2.streamline.viewmodels.UserEntitlementsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The Streamline API, relative to R.string.streamline_base_api. */
interface StreamlineEndpoints {

    /**
     * Each read of this property gives a fresh Call, so it can be read again after a Call has run.
     */
    @get:GET("adverts/slots")
    val advertSlots: Call<AdvertSlotsResponse>

    @get:GET("calendar/events")
    val calendarEvents: Call<StreamLineData>

    /**
     * Retrofit URL-encodes userID before putting it into the path.
     */
    @GET("users/{userID}/entitlements")
    fun getUserEntitlements(@Path("userID") userID: String): Call<UserEntitlementsResponse>

    @POST("session/check")
    fun sessionCheck(@Body body: JsonObject): Call<SessionCheckResponse>
}
