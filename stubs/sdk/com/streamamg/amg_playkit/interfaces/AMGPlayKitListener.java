// Stand-in for the PlayKit SDK's player listener, which no registry serves.
package com.streamamg.amg_playkit.interfaces;

import com.streamamg.amg_playkit.models.AMGPlayKitError;
import com.streamamg.amg_playkit.models.AMGPlayKitState;

public interface AMGPlayKitListener {
    void playEventOccurred(AMGPlayKitState playKitState);

    void errorOccurred(AMGPlayKitError playKitError);

    void stopEventOccurred(AMGPlayKitState playKitState);

    void loadChangeStateOccurred(AMGPlayKitState playKitState);

    void durationChangeOccurred(AMGPlayKitState playKitState);
}
