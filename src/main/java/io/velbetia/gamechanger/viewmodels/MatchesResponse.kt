/*
 * Holds the fixture list sent as the body of a matches response, which may be null.
 */
package io.velbetia.gamechanger.viewmodels

import io.velbetia.gamechanger.models.match_centre.Fixture

data class MatchesResponse(val body: List<Fixture>?)
