/*
 * App version data by platform; only the entry under the android key is read, and it holds the
 * minimum version number.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersions implements Serializable {

    @SerializedName("android")
    @Expose
    private AndroidVersions android;

    public AndroidVersions getAndroid() {
        return android;
    }
}
