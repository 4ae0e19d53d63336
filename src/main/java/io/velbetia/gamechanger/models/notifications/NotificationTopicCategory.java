package io.velbetia.gamechanger.models.notifications;

import java.io.Serializable;

public class NotificationTopicCategory implements Serializable {
}
