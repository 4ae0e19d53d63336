/*
 * Looks up sponsor data among the locations held in StorageUtil. getSponsorLocation finds a
 * location by key, and getSponsor takes that location's first sponsor when the location is marked
 * active. Each getInstance call returns a new manager holding the application context.
 */
package io.velbetia.gamechanger.helpers;

import android.content.Context;

import java.util.List;

import io.velbetia.gamechanger.models.Sponsor;
import io.velbetia.gamechanger.models.SponsorLocation;
import io.velbetia.gamechanger.utils.StorageUtil;

/**
 * Finds the sponsor placed at a location of the app (e.g. "loadingScreen_App") among the stored
 * sponsor locations.
 */
public class SponsorManager {

    private final Context context;

    private SponsorManager(Context context) {
        this.context = context;
    }

    public static SponsorManager getInstance(Context context) {
        return new SponsorManager(context.getApplicationContext());
    }

    public SponsorLocation getSponsorLocation(String key) {
        // Read from storage on every call, so a later change to the stored locations is seen at
        // once.
        List<SponsorLocation> locations = StorageUtil.getInstance(context).getSponsorLocations();
        if (locations != null) {
            for (SponsorLocation location : locations) {
                // A linear scan that returns the first location whose key matches; the key passed
                // in must not be null once the list has entries.
                if (key.equals(location.getKey())) {
                    return location;
                }
            }
        }
        return null;
    }

    /**
     * The first sponsor of an active location, or null.
     */
    public Sponsor getSponsor(String key) {
        SponsorLocation location = getSponsorLocation(key);
        // Active must be exactly 1; null or any other value, such as 0, gives null. The null check
        // comes first because comparing a null Integer with 1 would unbox it and throw.
        if (location != null && location.getActive() != null && location.getActive() == 1
                && location.getSponsors() != null && !location.getSponsors().isEmpty()) {
            // Only the location's flag is checked here; the sponsor's own isEnabled is not
            // consulted.
            return location.getSponsors().get(0);
        }
        return null;
    }
}
