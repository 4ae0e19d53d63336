/*
 * Wraps the seasons list under body, which is null when absent.
 */
package io.velbetia.gamechanger.models.retrofitresponses

import io.velbetia.gamechanger.models.Season

data class SeasonsResponse(val body: List<Season>?)
