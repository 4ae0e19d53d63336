// Stand-in for the PlayKit SDK's player state report, which no registry serves.
package com.streamamg.amg_playkit.models;

import com.streamamg.amg_playkit.constants.AMGPlayKitPlayState;

public class AMGPlayKitState {
    public final AMGPlayKitPlayState state;

    public AMGPlayKitState(AMGPlayKitPlayState state) {
        this.state = state;
    }
}
