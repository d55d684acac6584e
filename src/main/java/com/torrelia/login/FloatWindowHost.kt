/*
 * Builds floating views as windows on top of an activity. The builder collects tag, position,
 * flags and a layout. show() adds a DragFrame through the activity's WindowManager, and
 * FloatingViewRegistry maps the tag to its FloatingView so that remove() can take it down.
 * FloatCallbacks carries the caller's hooks: resultAction hears whether creation worked,
 * touchAction sees every touch, and viewClickAction runs after a drag ends. DragFrame moves the
 * window while the finger drags and, for RESULT_HORIZONTAL, snaps it to the nearer side.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * Hooks are filled in through registerCallback; each stays null unless set, and a null hook is
 * skipped.
 */
class FloatCallbacks {
    internal var resultAction: ((Boolean, String?, View?) -> Unit)? = null
    internal var showAction: ((View) -> Unit)? = null
    internal var touchAction: ((View, MotionEvent) -> Unit)? = null
    internal var viewClickAction: ((View) -> Unit)? = null

    fun setOnResult(action: (Boolean, String?, View?) -> Unit) { resultAction = action }
    fun setOnShow(action: (View) -> Unit) { showAction = action }
    fun setOnTouch(action: (View, MotionEvent) -> Unit) { touchAction = action }
    fun setOnViewClick(action: (View) -> Unit) { viewClickAction = action }
}

/** Builds a floating view in the activity's window, draggable by touch, kept in [FloatingViewRegistry] by tag. */
class FloatWindowHost private constructor(private val activity: Activity) {
    private val config = FloatConfig()
    private val callbacks = FloatCallbacks()
    private var layoutRes = 0
    private var onInflate: ((View) -> Unit)? = null

    fun orientation(orientation: FloatOrientation) = apply { config.orientation = orientation }
    fun draggable(draggable: Boolean) = apply { config.draggable = draggable }
    fun focusable(focusable: Boolean) = apply { config.focusable = focusable }
    fun tag(tag: String) = apply { config.tag = tag }
    fun registerCallback(block: FloatCallbacks.() -> Unit) = apply { callbacks.block() }

    /**
     * x and y are offsets from the gravity edge; attach always adds Gravity.TOP.
     */
    fun position(gravity: Int, x: Int, y: Int) = apply {
        config.gravity = gravity
        config.x = x
        config.y = y
    }

    fun layout(layoutRes: Int, onInflate: (View) -> Unit) = apply {
        this.layoutRes = layoutRes
        this.onInflate = onInflate
    }

    /**
     * Until the decor view is attached it has no window token, and a TYPE_APPLICATION window can't
     * be added without one, so post defers attach until it is attached.
     */
    fun show() {
        val decor = activity.window.decorView
        if (decor.windowToken == null) {
            decor.post { attach() }
        } else {
            attach()
        }
    }

    private fun attach() {
        val tag = config.tag
        // Refuses a null tag, a tag already registered or a finishing activity, and reports false
        // with a message instead of throwing.
        if (tag == null || FloatingViewRegistry.get(tag) != null || activity.isFinishing) {
            callbacks.resultAction?.invoke(false, "float $tag not created", null)
            return
        }
        val root = DragFrame(activity)
        // attachToRoot=true places the layout inside DragFrame, so DragFrame gets every touch
        // first.
        LayoutInflater.from(activity).inflate(layoutRes, root, true)
        onInflate?.invoke(root)
        val params = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            format = PixelFormat.RGBA_8888
            // NOT_TOUCH_MODAL lets touches outside the view reach the activity; focusable(false)
            // also adds NOT_FOCUSABLE so that key input stays with the activity.
            flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                (if (config.focusable) 0 else WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = config.gravity or Gravity.TOP
            x = config.x
            y = config.y
            token = activity.window.decorView.windowToken
        }
        val floatingView = FloatingView(root, params, activity.windowManager, config, callbacks)
        root.floatingView = floatingView
        activity.windowManager.addView(root, params)
        // Registered only after addView returns, so an addView that throws leaves the tag free.
        FloatingViewRegistry.views[tag] = floatingView
        callbacks.resultAction?.invoke(true, null, root)
    }

    @SuppressLint("ViewConstructor")
    private class DragFrame(activity: Activity) : FrameLayout(activity) {
        /**
         * Set by attach before addView, so it is ready for the first touch.
         */
        lateinit var floatingView: FloatingView
        /**
         * How far in pixels a finger must move before a press turns into a drag.
         */
        private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var startX = 0
        private var startY = 0
        private var dragging = false

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            floatingView.callbacks.touchAction?.invoke(this, event)
            // A touch that arrives after removal is consumed without moving anything, since
            // updateViewLayout needs an attached view.
            if (!isAttachedToWindow) return true
            val params = floatingView.layoutParams
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    // Moves are measured from these values. E.g. a down at rawX 100 with params.x
                    // 40, then a move to rawX 160, gives x 100.
                    startX = params.x
                    startY = params.y
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> if (floatingView.config.draggable) {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // Compares squared distances. E.g. a slop of 8 needs dx²+dy² above 64, so a
                    // 5,5 move (50) still counts as a tap.
                    if (!dragging && dx * dx + dy * dy > touchSlop * touchSlop) {
                        dragging = true
                        // A copied CANCEL goes to the children, so a button pressed at down
                        // doesn't click when the drag ends.
                        super.dispatchTouchEvent(MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL })
                    }
                    if (dragging) {
                        params.x = startX + dx.toInt()
                        params.y = startY + dy.toInt()
                        floatingView.windowManager.updateViewLayout(this, params)
                        // While dragging, moves are consumed and the children see none of them.
                        return true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                    dragging = false
                    if (floatingView.config.orientation == FloatOrientation.RESULT_HORIZONTAL) {
                        val screenWidth = ScreenUtil.getScreenWidth(context)
                        // Snaps by the view's center. E.g. screen 1080 and width 100: x 400 gives
                        // center 450 < 540, so x becomes 0; x 600 gives 650, so x becomes 980.
                        params.x = if (params.x + width / 2 < screenWidth / 2) 0 else screenWidth - width
                        floatingView.windowManager.updateViewLayout(this, params)
                    }
                    // Posted so that the hook runs after this touch has finished dispatching.
                    post { floatingView.callbacks.viewClickAction?.invoke(this) }
                    return true
                }
            }
            // A draggable frame claims the gesture even when no child takes the down, so it keeps
            // getting the moves.
            return super.dispatchTouchEvent(event) || floatingView.config.draggable
        }
    }

    companion object {
        fun create(activity: Activity) = FloatWindowHost(activity)

        fun remove(tag: String?, immediately: Boolean = false) {
            // A null or unknown tag does nothing. Taking the view out of the registry first frees
            // its tag for a new show(); removeView may finish on a later pass, removeViewImmediate
            // finishes at once.
            val floatingView = FloatingViewRegistry.views.remove(tag) ?: return
            if (immediately) {
                floatingView.windowManager.removeViewImmediate(floatingView.view)
            } else {
                floatingView.windowManager.removeView(floatingView.view)
            }
        }
    }
}
