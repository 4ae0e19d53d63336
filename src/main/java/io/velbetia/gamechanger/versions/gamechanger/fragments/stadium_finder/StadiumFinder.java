package io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder;

import java.io.Serializable;

/**
 * The stadium finder in the app settings ("stadiumFinder"). Its fields come with the stadium finder
 * screens that read them.
 */
public class StadiumFinder implements Serializable {
}
