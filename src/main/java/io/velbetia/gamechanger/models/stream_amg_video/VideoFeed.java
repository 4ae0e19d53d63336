package io.velbetia.gamechanger.models.stream_amg_video;

import java.io.Serializable;

public class VideoFeed implements Serializable {
}
