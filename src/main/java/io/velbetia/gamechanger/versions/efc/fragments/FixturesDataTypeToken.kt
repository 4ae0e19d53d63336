/*
 * Holds the generic type ArrayList<Fixture?>? so Gson can parse a JSON fixtures array.
 */
package io.velbetia.gamechanger.versions.efc.fragments

import com.google.gson.reflect.TypeToken

import io.velbetia.gamechanger.models.match_centre.Fixture

internal class FixturesDataTypeToken : TypeToken<ArrayList<Fixture?>?>()
