/*
 * Wraps one Fixture under the JSON key body, which is null when absent.
 */
package io.velbetia.gamechanger.models.match_centre

data class SingleFixtureResponse(val body: Fixture?)
