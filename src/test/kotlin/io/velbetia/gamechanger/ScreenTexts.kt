package io.velbetia.gamechanger

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The non-empty texts a view shows (itself and its shown children), in order. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOfNotNull(text?.toString()?.ifEmpty { null })
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
