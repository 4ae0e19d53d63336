/*
 * Gson mapping for the membership response: getData() leads to the freemium and subscriber levels,
 * each with a description and a list of benefits. Any key missing from the JSON leaves its field
 * null, so callers must null-check each step of the chain.
 */
package io.velbetia.gamechanger.videos2.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The video memberships the prompts offer, {"data": {"freemium": ..., "subscriber": ...}}.
 */
public class Videos2Memberships {

    /**
     * Null when the response lacks a data object.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("freemium")
        @Expose
        private Membership freemium;

        @SerializedName("subscriber")
        @Expose
        private Membership subscriber;

        public Membership getFreemium() {
            return freemium;
        }

        public Membership getSubscriber() {
            return subscriber;
        }
    }

    /** One level of membership: its description (HTML) and the benefits listed in the app. */
    public static class Membership {
        @SerializedName("description")
        @Expose
        private String description;

        /**
         * Read from the androidBenefits key, one string per benefit.
         */
        @SerializedName("androidBenefits")
        @Expose
        private List<String> androidBenefits;

        public String getDescription() {
            return description;
        }

        public List<String> getAndroidBenefits() {
            return androidBenefits;
        }
    }
}
