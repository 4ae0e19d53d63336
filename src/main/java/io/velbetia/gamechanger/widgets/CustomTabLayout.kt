/*
 * Extends TabLayout with a method that gives every tab's title text a typeface loaded from the
 * app's assets.
 */
package io.velbetia.gamechanger.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import io.velbetia.gamechanger.R

/**
 * The app's tab bar.
 */
class CustomTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {

    /** Sets the tabs' titles in the app's font. */
    fun setTabsFont() {
        // The asset path is read from a string resource.
        val font = Typeface.createFromAsset(context.assets, context.getString(R.string.primary_font))
        for (i in 0 until tabCount) {
            // Tabs without a view are skipped. Only the tab view's direct TextView children
            // change, so the method has an effect only once the tabs have been added.
            val tabView = getTabAt(i)?.view ?: continue
            for (j in 0 until tabView.childCount) {
                (tabView.getChildAt(j) as? TextView)?.typeface = font
            }
        }
    }
}
