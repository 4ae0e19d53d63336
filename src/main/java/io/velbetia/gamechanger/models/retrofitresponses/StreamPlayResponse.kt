package io.velbetia.gamechanger.models.retrofitresponses

/** Whether a stream-play entry is live now. */
data class StreamPlayResponse(val isLive: Boolean)
