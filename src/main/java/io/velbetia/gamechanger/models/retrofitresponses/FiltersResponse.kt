/*
 * Holds the teams list a filter request returns, each team with an ID and a name.
 */
package io.velbetia.gamechanger.models.retrofitresponses

data class FiltersResponse(val teams: List<Team>?)

data class Team(val teamID: String?, val teamName: String?)
