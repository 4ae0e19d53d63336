/*
 * The Android entry of the app versions data, as Gson reads it.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidVersions implements Serializable {

    @SerializedName("minVersionNumber")
    @Expose
    private int minVersionNumber;

    /**
     * An int, so an absent key leaves it at 0.
     */
    public int getMinVersionNumber() {
        return minVersionNumber;
    }
}
