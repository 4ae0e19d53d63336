/*
 * Holds app-wide settings read from JSON. Each field is tied to a JSON key by @SerializedName and
 * marked @Expose so Gson can fill it, and the object can also go through Java serialization.
 * Getters return stored values with no defaults. Most string fields also have setters, but the two
 * match-centre background keys have none, and stadiumFinder is a public field with no accessors.
 */
package io.velbetia.gamechanger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder.StadiumFinder;

import java.io.Serializable;

public class AppSettings implements Serializable {

    /**
     * A fixed serialVersionUID lets earlier serialized instances still load after compatible class
     * changes; changing it makes those older forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3732355426816397230L;

    @SerializedName("ecalLink")
    @Expose
    private String ecalLink;

    /**
     * The two background keys have no setters, so once an instance exists, they change only
     * through deserialization or reflection.
     */
    @SerializedName("matchCentreAwayBackgroundKey")
    @Expose
    private String matchCentreAwayBackgroundKey;

    @SerializedName("matchCentreHomeBackgroundKey")
    @Expose
    private String matchCentreHomeBackgroundKey;

    @SerializedName("notificationsDescription")
    @Expose
    private String notificationsDescription;

    @SerializedName("notificationsTitle")
    @Expose
    private String notificationsTitle;

    @SerializedName("notificationsTopicBreakingNewsDesc")
    @Expose
    private String notificationsTopicBreakingNewsDesc;

    @SerializedName("notificationsTopicImportantUpdatesDesc")
    @Expose
    private String notificationsTopicImportantUpdatesDesc;

    @SerializedName("notificationsTopicMatchEventsDesc")
    @Expose
    private String notificationsTopicMatchEventsDesc;

    @SerializedName("notificationsTopicMatchEventsSubScreenDesc")
    @Expose
    private String notificationsTopicMatchEventsSubScreenDesc;

    @SerializedName("notificationsTopicMatchEventsSubScreenTitle")
    @Expose
    private String notificationsTopicMatchEventsSubScreenTitle;

    @SerializedName("notificationsTopicOffersDesc")
    @Expose
    private String notificationsTopicOffersDesc;

    @SerializedName("notificationsTopicTicketsDesc")
    @Expose
    private String notificationsTopicTicketsDesc;

    /**
     * This key and the one above differ by a trailing s and map to separate fields; setting one
     * leaves the other untouched.
     */
    @SerializedName("notificationsTopicTicketsDescs")
    @Expose
    private String notificationsTopicTicketsDescs;

    /**
     * Java serialization of an AppSettings also writes this object, so StadiumFinder must be
     * Serializable or writing throws NotSerializableException; a null value is written without
     * that check.
     */
    @SerializedName("stadiumFinder")
    @Expose
    public StadiumFinder stadiumFinder;

    /**
     * Each getter returns null when its key was missing from the JSON, because Gson leaves absent
     * fields at their default.
     */
    public String getEcalLink() {
        return ecalLink;
    }

    public String getMatchCentreAwayBackgroundKey() {
        return matchCentreAwayBackgroundKey;
    }

    public String getMatchCentreHomeBackgroundKey() {
        return matchCentreHomeBackgroundKey;
    }

    public String getNotificationsDescription() {
        return notificationsDescription;
    }

    public String getNotificationsTitle() {
        return notificationsTitle;
    }

    public String getNotificationsTopicBreakingNewsDesc() {
        return notificationsTopicBreakingNewsDesc;
    }

    public String getNotificationsTopicImportantUpdatesDesc() {
        return notificationsTopicImportantUpdatesDesc;
    }

    public String getNotificationsTopicMatchEventsDesc() {
        return notificationsTopicMatchEventsDesc;
    }

    public String getNotificationsTopicMatchEventsSubScreenDesc() {
        return notificationsTopicMatchEventsSubScreenDesc;
    }

    public String getNotificationsTopicMatchEventsSubScreenTitle() {
        return notificationsTopicMatchEventsSubScreenTitle;
    }

    public String getNotificationsTopicOffersDesc() {
        return notificationsTopicOffersDesc;
    }

    public String getNotificationsTopicTicketsDesc() {
        return notificationsTopicTicketsDesc;
    }

    public String getNotificationsTopicTicketsDescs() {
        return notificationsTopicTicketsDescs;
    }

    /**
     * Setters store their argument as given, null included, with no checks.
     */
    public void setEcalLink(String ecalLink) {
        this.ecalLink = ecalLink;
    }

    public void setNotificationsDescription(String notificationsDescription) {
        this.notificationsDescription = notificationsDescription;
    }

    public void setNotificationsTitle(String notificationsTitle) {
        this.notificationsTitle = notificationsTitle;
    }

    public void setNotificationsTopicBreakingNewsDesc(String notificationsTopicBreakingNewsDesc) {
        this.notificationsTopicBreakingNewsDesc = notificationsTopicBreakingNewsDesc;
    }

    public void setNotificationsTopicImportantUpdatesDesc(String notificationsTopicImportantUpdatesDesc) {
        this.notificationsTopicImportantUpdatesDesc = notificationsTopicImportantUpdatesDesc;
    }

    public void setNotificationsTopicMatchEventsDesc(String notificationsTopicMatchEventsDesc) {
        this.notificationsTopicMatchEventsDesc = notificationsTopicMatchEventsDesc;
    }

    public void setNotificationsTopicMatchEventsSubScreenDesc(String notificationsTopicMatchEventsSubScreenDesc) {
        this.notificationsTopicMatchEventsSubScreenDesc = notificationsTopicMatchEventsSubScreenDesc;
    }

    public void setNotificationsTopicMatchEventsSubScreenTitle(String notificationsTopicMatchEventsSubScreenTitle) {
        this.notificationsTopicMatchEventsSubScreenTitle = notificationsTopicMatchEventsSubScreenTitle;
    }

    public void setNotificationsTopicOffersDesc(String notificationsTopicOffersDesc) {
        this.notificationsTopicOffersDesc = notificationsTopicOffersDesc;
    }

    public void setNotificationsTopicTicketsDesc(String notificationsTopicTicketsDesc) {
        this.notificationsTopicTicketsDesc = notificationsTopicTicketsDesc;
    }

    public void setNotificationsTopicTicketsDescs(String notificationsTopicTicketsDescs) {
        this.notificationsTopicTicketsDescs = notificationsTopicTicketsDescs;
    }

}
