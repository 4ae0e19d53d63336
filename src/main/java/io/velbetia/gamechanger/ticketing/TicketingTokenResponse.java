package io.velbetia.gamechanger.ticketing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ticketing service's signed-in session: the url that signs the user in there, to which the
 * tile's link is passed as "returnurl".
 */
public class TicketingTokenResponse {

    @SerializedName("returnurl")
    @Expose
    private String returnurl;

    public String getReturnurl() {
        return returnurl;
    }
}
