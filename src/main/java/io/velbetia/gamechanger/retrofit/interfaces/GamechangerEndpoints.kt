/*
 * Retrofit declarations for fixtures, players, news, matches, seasons and squads. Most methods
 * return a Call, which the caller must enqueue or execute. getRelatedNewsList is a suspend
 * function that returns the Response directly. Several response types are nested inside view model
 * classes.
 */
package io.velbetia.gamechanger.retrofit.interfaces

import io.velbetia.gamechanger.models.SinglePlayerResponse
import io.velbetia.gamechanger.models.match_centre.FixturesResponse
import io.velbetia.gamechanger.models.match_centre.SingleFixtureResponse
import io.velbetia.gamechanger.models.retrofitresponses.SeasonsResponse
import io.velbetia.gamechanger.viewmodels.MatchesResponse
import io.velbetia.gamechanger.viewmodels.NewsViewModel
import io.velbetia.gamechanger.viewmodels.SquadV2ViewModel
import io.velbetia.gamechanger.viewmodels.SquadViewModel
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GamechangerEndpoints {

    /**
     * Retrofit leaves out a query parameter whose argument is null, so each of these filters is
     * optional.
     */
    @GET("fixtures/opta/")
    fun getFixtures(@Query("clientMatches") clientMatches: String?, @Query("teamID") teamID: String?, @Query("pageSize") pageSize: String?, @Query("seasonID") seasonID: String?): Call<FixturesResponse>

    @GET("fixtures/opta/getupcoming?")
    fun getUpcomingFixtures(@Query("teamID") teamID: String?, @Query("seasonID") seasonID: String?): Call<FixturesResponse>

    /**
     * With encoded = true the IDs go out unescaped, so callers must pass values that are already
     * URL-safe.
     */
    @GET("fixtures/opta/getsingle")
    fun getFixture(@Query(value = "matchID", encoded = true) matchID: String?, @Query(value = "seasonID", encoded = true) seasonID: String?, @Query(value = "teamID", encoded = true) teamID: String?): Call<SingleFixtureResponse>

    @GET("players/opta/getsingle")
    fun getPlayer(@Query(value = "playerID", encoded = true) playerID: String?, @Query(value = "teamID", encoded = true) teamID: String?): Call<SinglePlayerResponse>




    /**
     * This overload always sends featured, because the Boolean cannot be null. The overload below
     * calls the search endpoint with dotted page parameters.
     */
    @GET("news/")
    fun getNewsList(@Query(value = "pageSize", encoded = true) pageSize: String?, @Query(value = "featured", encoded = true) featured: Boolean): Call<NewsViewModel.NewsListResponse>

    @GET("search?")
    fun getNewsList(
        @Query(value = "page.number", encoded = true) pageNumber: String?,
        @Query(value = "page.size", encoded = true) pageSize: String?,
        @Query(value = "q", encoded = true) q: String?,
        @Query(value = "sort", encoded = true) sort: String?
    ): Call<NewsViewModel.NewsListResponse>

    @GET("matches/{teamId}/{seasonId}")
    fun getMatches(@Path("teamId") teamId: String?, @Path("seasonId")  seasonId: String?, @Query("competitionID") competitionID: String?): Call<MatchesResponse>

    /**
     * Seasons come from the fixtures filters path and take no parameters.
     */
    @GET("fixtures/opta/filters/")
    fun getSeasons(): Call<SeasonsResponse>

    /**
     * The team goes into the path, and a null grouped leaves that flag out.
     */
    @GET("squads/{teamID}")
    fun getSquadV2(@Path("teamID") teamID: String?, @Query("grouped") grouped: Boolean?): Call<SquadV2ViewModel.SquadsResponse>

    /**
     * Suspends and returns the raw Response, so callers check the status and body themselves
     * instead of using callbacks.
     */
    @GET("news/search")
    suspend fun getRelatedNewsList(@Query(value = "start", encoded = true) start: String?, @Query(value = "size", encoded = true) size: String?, @Query(value = "query", encoded = true) query: String?, @Query(value = "filterQuery", encoded = true) filterQuery: String?, @Query(value = "sort", encoded = true) sort: String?): Response<NewsViewModel.NewsListResponse>

    /**
     * Unlike getSquadV2, this method puts the team in the query string.
     */
    @GET("squads/opta/basic/")
    fun getSquad( @Query("teamID") teamID: String?): Call<SquadViewModel.SquadResponse>
}
