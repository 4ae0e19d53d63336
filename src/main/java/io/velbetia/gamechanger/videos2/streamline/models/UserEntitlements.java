package io.velbetia.gamechanger.videos2.streamline.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the signed-in user holds with Streamline.
 */
public class UserEntitlements {

    @SerializedName("entitlements")
    @Expose
    private List<String> entitlements = null;

    /** 1 lets the user play everything without session checks. */
    @SerializedName("bypassStreamlineSessionChecks")
    @Expose
    private int bypassStreamlineSessionChecks;

    public List<String> getEntitlements() {
        return entitlements;
    }

    public int getBypassStreamlineSessionChecks() {
        return bypassStreamlineSessionChecks;
    }
}
