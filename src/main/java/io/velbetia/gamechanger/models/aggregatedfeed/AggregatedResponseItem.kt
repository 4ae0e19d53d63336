/*
 * One Gson-mapped feed entry with an id, a type and attributes that may be null.
 */
package io.velbetia.gamechanger.models.aggregatedfeed

import com.google.gson.annotations.SerializedName

data class AggregatedResponseItem(

    @SerializedName("id")
    var id: String,

    @SerializedName("type")
    var type: String,

    @SerializedName("attributes")
    var attributes: AggregatedFeedItemAttributes?




)
