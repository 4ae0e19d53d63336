// Stand-in for the PlayKit SDK's play states, which no registry serves.
package com.streamamg.amg_playkit.constants;

public enum AMGPlayKitPlayState {
    idle, playing, paused, stopped
}
