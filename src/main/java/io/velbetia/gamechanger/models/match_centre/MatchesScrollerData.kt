package io.velbetia.gamechanger.models.match_centre

/** The Latest feed's matches row: its fixtures, the featured one and the team they are for. */
data class MatchesScrollerData(val fixtures: List<Fixture>?, val featuredMatch: Fixture?, val teamID: String?)
