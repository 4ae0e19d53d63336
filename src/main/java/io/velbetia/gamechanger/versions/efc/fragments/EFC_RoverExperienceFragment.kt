/*
 * Builds a scrollable vertical list of Rover experiences. The view is returned empty straight
 * away, and a Volley GET to the Rover web API fills it later. Each entry of the response's body
 * array becomes a title-only row; tapping a row starts that experience in Rover.
 */
package io.velbetia.gamechanger.versions.efc.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import androidx.fragment.app.Fragment
import io.velbetia.gamechanger.R
import io.velbetia.gamechanger.databinding.EfcLatestRowBinding
import io.velbetia.gamechanger.helpers.VolleyRequest
import io.velbetia.gamechanger.models.RoverExperience
import io.velbetia.gamechanger.rover.kotlin.RoverManager

/** The app exclusives: every Rover experience, each opening in Rover. */
class EFC_RoverExperienceFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // A missing body array is parsed as an empty array and gives no rows. The error listener
        // is null, so a failed request also leaves the list empty.
        VolleyRequest.getInstance(inflater.context).addToRequestQueue(JsonObjectRequest(Request.Method.GET,
            getString(R.string.rover_web_api), null, { response ->
                val items = Gson().fromJson(response.optJSONArray("body")?.toString() ?: "[]", Array<RoverExperience>::class.java)
                // Inflating with attach set to true adds each row to the list, in the order the
                // items arrive.
                items.forEach { item ->
                    val row = EfcLatestRowBinding.inflate(inflater, list, true)
                    row.efcRowTitle.text = item.title
                    // Only the row's title is used, so the layout's image is hidden.
                    row.efcRowImage.visibility = View.GONE
                    // requireContext and requireActivity are called at tap time, and they throw if
                    // the fragment is no longer attached.
                    row.root.setOnClickListener { RoverManager.getInstance(requireContext()).startExperience(requireActivity(), item.url) }
                }
            }, null))
        return ScrollView(inflater.context).apply { addView(list) }
    }
}
