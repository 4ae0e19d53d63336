/*
 * Gson wrapper holding the feed item list under the JSON data key.
 */
package io.velbetia.gamechanger.models.aggregatedfeed

import com.google.gson.annotations.SerializedName

data class AggregatedResponse(

    @SerializedName("data")
    var data: List<AggregatedResponseItem>

)
