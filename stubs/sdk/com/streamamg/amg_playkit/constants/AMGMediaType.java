// Stand-in for the PlayKit SDK's media types, which no registry serves.
package com.streamamg.amg_playkit.constants;

public enum AMGMediaType {
    VOD, Live, Audio
}
