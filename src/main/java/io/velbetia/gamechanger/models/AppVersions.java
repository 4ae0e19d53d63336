package io.velbetia.gamechanger.models;

import java.io.Serializable;

/**
 * The app versions the globals publish ("appVersions"). Its fields come with the screens that read
 * them.
 */
public class AppVersions implements Serializable {
}
