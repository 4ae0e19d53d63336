package io.velbetia.gamechanger.retrofit.interfaces

import io.velbetia.gamechanger.models.retrofitresponses.StreamPlayResponse
import io.velbetia.gamechanger.models.stream_play.StreamPlayFeed
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The StreamAMG stream-play service, called by full URL: the feed of fixtures with streams, and
 * each stream's is-live URL.
 */
interface StreamAMGEndpoints {

    @GET
    fun getStreamPlayFeed(@Url url: String): Call<StreamPlayFeed?>

    @GET
    fun getStreamPlayLive(@Url url: String): Call<StreamPlayResponse?>
}
