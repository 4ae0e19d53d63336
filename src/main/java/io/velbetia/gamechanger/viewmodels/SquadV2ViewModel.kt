/*
 * Wraps a nullable player list as the body of a squads response.
 */
package io.velbetia.gamechanger.viewmodels

import io.velbetia.gamechanger.models.Player

class SquadV2ViewModel {
    data class SquadsResponse(val body: List<Player>?)
}
