package io.velbetia.gamechanger.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/** A web view's chrome that shows its full-screen video over the activity and removes it after. */
class CustomChromeClient(private val activity: Activity) : WebChromeClient() {
    private var customView: View? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        onHideCustomView()
        customView = view
        (activity.window.decorView as ViewGroup).addView(view, ViewGroup.LayoutParams(-1, -1))
    }

    override fun onHideCustomView() {
        customView?.let { (activity.window.decorView as ViewGroup).removeView(it) }
        customView = null
    }
}
