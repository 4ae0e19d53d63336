/*
 * Captures the ArrayList<Fixture> type so Gson can deserialize fixture lists.
 */
package io.velbetia.gamechanger.versions.shared.activities

import com.google.gson.reflect.TypeToken
import io.velbetia.gamechanger.models.match_centre.Fixture

class FixturesTypeToken: TypeToken<ArrayList<Fixture>>() {}
