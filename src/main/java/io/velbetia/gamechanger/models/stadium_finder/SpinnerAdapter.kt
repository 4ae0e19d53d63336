package io.velbetia.gamechanger.models.stadium_finder

import android.content.Context
import android.widget.ArrayAdapter

/**
 * The stadium finder's transport methods, one title a row.
 */
class SpinnerAdapter(context: Context, resource: Int, items: List<String>) : ArrayAdapter<String>(context, resource, items)
