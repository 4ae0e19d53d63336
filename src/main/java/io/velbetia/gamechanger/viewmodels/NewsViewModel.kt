package io.velbetia.gamechanger.viewmodels

import com.google.gson.JsonObject

class NewsViewModel {
    data class NewsListResponse(val body: List<JsonObject>?)
}
