/*
 * Zooms the image by scaling the view itself, driven by pinch gestures, between 1 and a settable
 * maximum. While zoomed in, it stops its parent from intercepting touches.
 */
package io.velbetia.gamechanger.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/** An image that pinches to zoom, from its own size up to the max zoom; zoomed, it keeps the touch. */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /**
     * The upper bound for the scale, 3 until setMaxZoom changes it.
     */
    private var maxZoom = 3f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Multiplies the current scale by the gesture's step factor and clamps the product.
            // For example, at 2.5 with a factor of 1.5 the product 3.75 is cut to 3.
            val zoom = (scaleX * detector.scaleFactor).coerceIn(1f, maxZoom)
            scaleX = zoom
            scaleY = zoom
            // Above 1 the parent may not intercept touches, so a scrolling parent cannot take over
            // the pinch. Back at 1, it may intercept again.
            parent?.requestDisallowInterceptTouchEvent(zoom > 1f)
            return true
        }
    })

    fun setMaxZoom(max: Float) {
        maxZoom = max
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Returns true without calling the superclass, so the view claims every gesture from its
        // first down event.
        return true
    }
}
