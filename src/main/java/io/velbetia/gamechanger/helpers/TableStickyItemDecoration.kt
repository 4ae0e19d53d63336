package io.velbetia.gamechanger.helpers

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins a copy of one row (the user's team in a league table) to the top or bottom edge of the
 * list while the row itself is scrolled out of view above or below.
 */
class TableStickyItemDecoration(val stickyView: View, private val stickyPosition: Int) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.childCount == 0) return
        val first = parent.getChildAdapterPosition(parent.getChildAt(0))
        val lastChild = parent.getChildAt(parent.childCount - 1)
        val last = parent.getChildAdapterPosition(lastChild)
        val above = stickyPosition < first
        val below = stickyPosition > last || (stickyPosition == last && lastChild.bottom > parent.height)
        if (!above && !below) return
        if (stickyView.width != parent.width) {
            stickyView.measure(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            stickyView.layout(0, 0, stickyView.measuredWidth, stickyView.measuredHeight)
        }
        c.save()
        c.translate(0f, if (above) 0f else (parent.height - stickyView.height).toFloat())
        stickyView.draw(c)
        c.restore()
    }
}
