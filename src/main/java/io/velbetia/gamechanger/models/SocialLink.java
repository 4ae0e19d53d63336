package io.velbetia.gamechanger.models;

import java.io.Serializable;

public class SocialLink implements Serializable {
}
