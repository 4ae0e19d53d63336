package io.velbetia.gamechanger.versions.gamechanger.fragments.stadium_finder;

import java.io.Serializable;

public class StadiumFinder implements Serializable {
}
