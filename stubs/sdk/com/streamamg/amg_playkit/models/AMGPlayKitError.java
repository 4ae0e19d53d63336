// Stand-in for the PlayKit SDK's player error, which no registry serves.
package com.streamamg.amg_playkit.models;

public class AMGPlayKitError {
    public final String message;

    public AMGPlayKitError(String message) {
        this.message = message;
    }
}
