package io.velbetia.gamechanger.models;

import java.io.Serializable;

/**
 * The season's styling in the globals ("seasonalStyling"). Its fields come with the screens that
 * read them.
 */
public class SeasonalStyling implements Serializable {
}
