package io.velbetia.gamechanger.videos2.streamline.viewmodels

import io.velbetia.gamechanger.videos2.streamline.models.StreamlineAd
import io.velbetia.gamechanger.videos2.streamline.models.UserEntitlements

/** The Streamline player's advert slots. */
data class AdvertSlotsResponse(val data: List<StreamlineAd>?)

/** The signed-in user's entitlements record. */
data class UserEntitlementsResponse(val data: UserEntitlementsData?) {
    data class UserEntitlementsData(val attributes: UserEntitlements?)
}

/** A granted session check: the playback token and the session it belongs to. */
data class SessionCheckResponse(val data: SessionCheckData?) {
    data class SessionCheckData(val attributes: SessionCheckAttributes?)
    data class SessionCheckAttributes(val token: String?, val session: String?)
}
