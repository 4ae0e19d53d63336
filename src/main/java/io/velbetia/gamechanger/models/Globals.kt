/*
 * Holds app-wide settings that Gson fills from JSON, with each property tied to its JSON key
 * through @SerializedName. Two raw Gson JsonObject fields are read only through computed
 * properties, which parse them into org.json JSONObject instances again on every access.
 */
package io.velbetia.gamechanger.models

import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.velbetia.gamechanger.models.notifications.NotificationTopicCategory
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

data class Globals(

    @SerializedName("globVarID")
    @Expose
    var globVarID: String? = null,

    @SerializedName("imageHandlerURL")
    @Expose
    var imageHandlerURL: String? = null,

    @SerializedName("websiteStylesheet")
    @Expose
    var websiteStylesheet: String? = null,

    @SerializedName("defaultCompetitionID")
    @Expose
    var defaultCompetitionID: Int? = null,

    @SerializedName("s3_access_key_id")
    @Expose
    var s3AccessKeyId: String? = null,

    @SerializedName("s3_bucket")
    @Expose
    var s3Bucket: String? = null,

    @SerializedName("s3_crest_dir")
    @Expose
    var s3CrestDir: String? = null,

    @SerializedName("s3_region")
    @Expose
    var s3Region: String? = null,

    @SerializedName("defaultTeamID")
    @Expose
    var defaultTeamID: String? = null,

    @SerializedName("defaultSeasonID")
    @Expose
    var defaultSeasonID: Int? = null,

    @SerializedName("featuredMatchSeasonID")
    @Expose
    var featuredMatchSeasonID: Int? = null,

    @SerializedName("s3_secret_access_key")
    @Expose
    var s3SecretAccessKey: String? = null,

    @SerializedName("s3_url")
    @Expose
    var s3Url: String? = null,

    @SerializedName("hideBuyTickets")
    @Expose
    var hideBuyTickets: Boolean? = false,

    @SerializedName("appLiveVideoButtonShowBeforeKickOffMins")
    @Expose
    var appLiveVideoButtonShowBeforeKickOffMins: Int? = null,

    @SerializedName("appLiveAudioButtonShowBeforeKickOffMins")
    @Expose
    var appLiveAudioButtonShowBeforeKickOffMins: Int? = null,

    @SerializedName("seasonalStyling")
    @Expose
    var seasonalStyling: SeasonalStyling? = null,

    @SerializedName("topicCategories")
    @Expose
    var notificationTopicCategories: List<NotificationTopicCategory>? = null,

    @SerializedName("socialMediaLinks")
    @Expose
    var socialLinks: List<SocialLink>? = null,

    @SerializedName("deprecatedTopics")
    @Expose
    var deprecatedTopics: List<String>? = null,

    private var internalAppMatchCentreTicketingURLs: JsonObject? = null,

    @Expose
    @SerializedName("teamNewsCategories")
    private var teamNewsCategories: JsonObject? = null,

    @SerializedName("appVersions")
    val appVersions: AppVersions

) : Serializable {

    /**
     * The ticketing URLs converted from the Gson JsonObject into an org.json JSONObject,
     * or null when absent or unparseable.
     */
    var appMatchCentreTicketingURLs: JSONObject? = null
        /**
         * Basic getter for the appMatchCentreTicketingURLs.
         */
        get() {
            var jsonObject: JSONObject? = null
            try {
                if (internalAppMatchCentreTicketingURLs != null) {
                    // Going through the JSON text builds a new JSONObject on each read, so edits
                    // to the returned object never reach internalAppMatchCentreTicketingURLs.
                    jsonObject = JSONObject(internalAppMatchCentreTicketingURLs.toString())
                }
            } catch (e: JSONException) {
                // A parse failure only prints the stack trace, and the getter then returns null,
                // the same result as when the field is absent.
                e.printStackTrace()
            }

            return jsonObject
        }

    // Uses the same conversion on the private teamNewsCategories field, so null means either
    // missing or unparseable.
    var internalTeamNewsCategories: JSONObject? = null
        get() {
            var jsonObject: JSONObject? = null
            try {
                if (teamNewsCategories != null) {
                    jsonObject = JSONObject(teamNewsCategories.toString())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return jsonObject
        }

    companion object {
        /**
         * Fixes the Serializable stream version; changing it makes previously serialized Globals
         * instances fail to deserialize with InvalidClassException.
         */
        private const val serialVersionUID = -2199984956695892996L
    }
}
