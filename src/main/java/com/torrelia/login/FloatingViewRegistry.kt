/*
 * Tracks floating views by tag and changes their visibility. FloatConfig holds one view's display
 * mode, placement and input options; FloatingView bundles the view with its layout params, window
 * manager, config and callbacks. The registry map keeps insertion order, and setVisible looks a
 * view up by tag before touching it.
 */
package com.torrelia.login

import android.view.View
import android.view.WindowManager

class FloatConfig {
    var displayMode = DisplayMode.CURRENT_ACTIVITY
    val excludedActivities = mutableSetOf<String>()
    var orientation: FloatOrientation? = null
    var draggable = false
    var focusable = true
    var gravity = 0
    var x = 0
    var y = 0
    var tag: String? = null

    fun usesActivityFilter(): Boolean = displayMode != DisplayMode.CURRENT_ACTIVITY
}

class FloatingView(
    val view: View,
    val layoutParams: WindowManager.LayoutParams,
    val windowManager: WindowManager,
    val config: FloatConfig,
    val callbacks: FloatCallbacks
)

/** The floating views now on screen, by tag. */
object FloatingViewRegistry {
    val views = linkedMapOf<String, FloatingView>()

    fun get(tag: String?): FloatingView? = views[tag]

    fun setVisible(visible: Boolean, tag: String?) {
        val floatingView = get(tag) ?: return
        // The show callback runs only on a change from hidden to shown, so showing a visible view
        // again does not repeat it; hiding uses GONE, which frees the view's layout space.
        val wasVisible = floatingView.view.visibility == View.VISIBLE
        floatingView.view.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible && !wasVisible) floatingView.callbacks.showAction?.invoke(floatingView.view)
    }
}
