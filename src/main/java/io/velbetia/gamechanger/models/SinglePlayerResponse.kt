/*
 * Wraps the single-player reply; body is null when absent.
 */
package io.velbetia.gamechanger.models

data class SinglePlayerResponse(val body: Player?)
