/*
 * Draws a pinned section header over the list on every frame. It asks the listener which header
 * the top visible item belongs to, which layout that header uses, how to fill it, and whether the
 * item arriving under it is itself a header.
 */
package io.velbetia.gamechanger.helpers

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the topmost visible item over the top of the list; the next header pushes
 * it up as it arrives.
 */
class StickyHeaderItemDecoration(private val listener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no children there is nothing to pin.
        val topPosition = parent.getChildAt(0)?.let { parent.getChildAdapterPosition(it) } ?: return
        // A child that is leaving the adapter, such as during a removal animation, has no
        // position.
        if (topPosition == RecyclerView.NO_POSITION) return
        val headerPosition = listener.getHeaderPositionForItem(topPosition)
        // A fresh header view is inflated, bound and laid out on each draw.
        val header = LayoutInflater.from(parent.context).inflate(listener.getHeaderLayout(headerPosition), parent, false)
        listener.bindHeaderData(header, headerPosition)
        // The width is exactly the parent's, and the height is left to the content.
        header.measure(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        // Picks the first child whose span crosses the header's bottom edge, meaning its top is at
        // or above that edge and its bottom is below it.
        val next = (0 until parent.childCount).map { parent.getChildAt(it) }
            .firstOrNull { it.bottom > header.height && it.top <= header.height }
        val nextIsHeader = next != null && listener.isHeader(parent.getChildAdapterPosition(next))
        c.save()
        // When that child is a header, the pinned one moves up by the overlap. For example, a
        // header height of 100 and a next top of 60 shift it by -40, so it ends where the next
        // header starts.
        c.translate(0f, if (nextIsHeader) (next!!.top - header.height).toFloat() else 0f)
        header.draw(c)
        c.restore()
    }

    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayout(headerPosition: Int): Int
        fun bindHeaderData(header: View, headerPosition: Int)
        /**
         * Takes adapter positions, as the decoration reads them from the children.
         */
        fun isHeader(itemPosition: Int): Boolean
    }
}
