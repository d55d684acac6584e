/*
 * Drives a floating icon that moves between three windows built through FloatWindowHost and keyed
 * by tag: the full icon, a half-hidden edge icon and a menu. One state field records which window
 * is up, and a main-looper handler turns the full icon into the half icon three seconds after it
 * is shown, released or dropped. Touching the half icon, or closing the menu, goes through
 * dismiss, which rebuilds the full icon, so control loops full to half to full, or full to menu to
 * full. All three windows share the last drop position in offsetX and offsetY, and the activity is
 * held only weakly for the delayed collapse.
 */
package com.torrelia.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import com.torrora.android.sdk.QuickGameManager
import java.lang.ref.WeakReference

/**
 * Float window tags: "1" is the whole icon, "2" the half-hidden icon, "3" the menu.
 */
object FloatManager {
    /**
     * Margin in dp that showMenu subtracts from offsetY; at 0 the menu opens at the icon's own
     * height.
     */
    private var edgeMarginDp = 0f
    /**
     * Width in dp kept free for a menu opened on the right side: with a 1080 px screen at density
     * 3 the menu starts at x 1080 - 945 = 135.
     */
    private var offsetOrigin = 315f
    private var externalClickListener: View.OnClickListener? = null
    private var menuClickListener: MenuClickListener? = null
    /**
     * Runs on the main looper so the collapse touches windows on the UI thread; message 1 is the
     * only one it handles.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 1 collapses the whole icon into the half-hidden one
            if (msg.what == 1) {
                // Clears any other queued collapse so a second showHalf cannot follow this one.
                removeMessages(1)
                // If the activity was collected, no half icon is built, yet the full icon is still
                // removed below.
                activityRef?.get()?.let {
                    showHalf(it)
                }
                FloatWindowHost.remove("1", true)
            }
        }
    }
    /**
     * Screen pixels of the last drop point, written by the whole icon's setOnViewClick callback
     * and read by all three windows.
     */
    private var offsetX = 0
    private var offsetY = 0
    private var activityRef: WeakReference<Activity>? = null
    private var state: FloatState = FloatState.NO_SHOWING

    /**
     * Takes FloatOffsetY in dp from config; a value of zero or less falls back to a third of the
     * screen height, e.g. 800 px on a 2400 px screen.
     */
    fun initOffset(activity: Activity) {
        val screenHeight = ScreenUtil.getScreenHeight(activity)
        val maxOffsetY = screenHeight / 3
        val offsetYDp = ConfigReader.readInt(
            activity,
            "FloatOffsetY"
        )
        offsetY =
            if (offsetYDp > 0) AgreementLinkHelper.dpToPx(activity, offsetYDp) else maxOffsetY
    }

    /**
     * Closes everything and puts the icon back at x 0 and a third of the screen height, using the
     * activity held by QuickGameManager.
     */
    fun reset() {
        log("reset")
        close()
        offsetX = 0
        val activity: Activity = QuickGameManager.getInstance().activity
        offsetY = ScreenUtil.getScreenHeight(activity) / 3
    }

    /**
     * Window removal is posted to the main looper, but state becomes NO_SHOWING at once, so a
     * showWhole made right after passes its guard.
     */
    fun close() {
        log("close")
        handler.removeMessages(1)
        Handler(Looper.getMainLooper()).post {
            clearFloats()
        }
        state = FloatState.NO_SHOWING
    }

    /**
     * Restarts the three-second collapse only for the full icon; a half icon or open menu is left
     * as it is.
     */
    fun onResume(activity: Activity) {
        log("resume " + state.toString())
        when (FloatState.WHOLE_SHOWING == state) {
            true -> {
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1, 3000)
            }
            false -> {}
        }
    }

    fun onPause(activity: Activity) {
        log("pause " + state.toString())
        when (FloatState.MENU_SHOWING == state) {
            true -> {
                // Closing the menu here sets NO_SHOWING and rebuilds the full icon through
                // dismiss.
                dismiss(activity, "3")
            }
            false -> {}
        }
        // Drop any pending collapse, also the one the rebuilt icon just queued, so it cannot fire
        // against a paused activity; onResume queues it again.
        handler.removeMessages(1)
    }

    /**
     * Forcing NO_SHOWING after removing the tag is what lets the following showWhole rebuild even
     * for the same activity.
     */
    private fun dismiss(activity: Activity, tag: String) {
        FloatWindowHost.remove(tag)
        FloatWindowHost.remove(tag, true)
        this.state = FloatState.NO_SHOWING
        showWhole(activity)
    }

    /**
     * Does nothing until init data exists. It rebuilds only when the activity class differs from
     * the stored one or nothing is showing, so repeated calls while a window is up in the same
     * activity are ignored; all three tags are cleared first so only one window stands.
     */
    fun showWhole(activity: Activity) {
        log("create whole " + offsetX + " " + offsetY)
        if (LoginConfigManager.getInitData() != null) {
            if (activity.localClassName != activityRef?.get()?.localClassName ||
                FloatState.NO_SHOWING == this.state
            ) {
                FloatWindowHost.remove("1", true)
                FloatWindowHost.remove("2", true)
                FloatWindowHost.remove("3", true)
                activityRef = WeakReference(activity)
                FloatWindowHost.create(
                    activity
                )
                    .orientation(FloatOrientation.RESULT_HORIZONTAL)
                    .draggable(true)
                    .position(Gravity.START, offsetX, offsetY).layout(R.layout.qg_layout_floating_view
                    ) { view ->
                        bindIconClick(
                            activity,
                            view
                        )
                    }
                    .tag("1").registerCallback {
                        // The collapse timer starts only when creation succeeded.
                        setOnResult { created, _, _ ->
                            log("whole create result: $created")
                            if (created) {
                                FloatManager.state = FloatState.WHOLE_SHOWING
                                handler.sendEmptyMessageDelayed(1, 3000)
                            }
                        }
                        // Removing before sending keeps exactly one collapse pending each time the
                        // icon reappears.
                        setOnShow {
                            log("whole show")
                            FloatManager.state = FloatState.WHOLE_SHOWING
                            handler.removeMessages(1)
                            handler.sendEmptyMessageDelayed(1, 3000)
                        }
                        setOnTouch { _, event ->
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    log("touch ACTION_DOWN")
                                    // A finger down cancels the collapse so the icon cannot shrink
                                    // mid-drag; the release handled by setOnViewClick arms it
                                    // again.
                                    handler.removeMessages(1)
                                }
                            }
                        }
                        // Stores the icon's on-screen position as the shared offset, so the half
                        // icon and menu open where the icon was dropped.
                        setOnViewClick { view ->
                            log("dragEnd")
                            val location = IntArray(2)
                            view.getLocationOnScreen(location)
                            offsetX = location.get(0)
                            offsetY = location.get(1)
                            handler.removeMessages(1)
                            handler.sendEmptyMessageDelayed(1, 3000)
                        }
                    }
                    .show()
                return
            }
        }
        log("create whole return")
    }

    /**
     * Picks a side by offsetX above 500 px. On the right the half icon is placed half of 55 dp in
     * from the screen edge, e.g. about 1080 - 82 on a 1080 px screen at density 3; on the left it
     * keeps offsetX.
     */
    private fun showHalf(activity: Activity) {
        log("create half " + offsetX + " " + offsetY)
        log("create half " + activity.localClassName)
        val isRight = offsetX > 500
        val screenWidth = ScreenUtil.getScreenWidth(activity)
        FloatWindowHost.create(
            activity
        )
            .orientation(FloatOrientation.RESULT_HORIZONTAL)
            .draggable(true)
            .position(
                Gravity.START,
                if (isRight) (screenWidth - (AgreementLinkHelper.dpToPx(
                    activity,
                    55f
                ) / 2)) else offsetX,
                offsetY
            )
            .layout(R.layout.qg_layout_hide_float) { view -> bindHalfIcon(isRight, view) }
            .focusable(false)
            .tag("2")
            .registerCallback {
                setOnResult { created, _, _ ->
                    log("half create result: $created")
                    if (created) {
                        FloatManager.state = FloatState.HALF_SHOWING
                    }
                }
                setOnShow {
                    log("half show")
                    FloatManager.state = FloatState.HALF_SHOWING
                }
                setOnTouch { _, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Any finger down on the half icon removes it and restores the full
                            // icon, since the image's own click listener does nothing.
                            dismiss(activity, "2")
                        }
                    }
                }
            }
            .show()
    }

    private fun bindHalfIcon(isRight: Boolean, view: View) {
        view.findViewById<ImageView>(R.id.iv_icon)?.let {
            it.setOnClickListener {
                noOpClick(it)
            }
            // The image is chosen to match the side the half icon sits on.
            it.setImageResource(
                if (isRight) R.drawable.qg_float_main_icon_half_rs else R.drawable.qg_float_main_icon_half_ls
            )
        }
    }

    /**
     * With SdkConfig.menuEnabled the menu replaces the full icon; otherwise the click goes to the
     * external listener, or nowhere when none is set.
     */
    private fun onFloatClick(activity: Activity, view: View) {
        log("onClick")
        if (SdkConfig.menuEnabled) {
            showMenu(activity)
            FloatWindowHost.remove(
                "1",
                true
            )
        } else {
            externalClickListener?.onClick(view)
        }
    }

    private fun bindIconClick(activity: Activity, view: View) {
        view.findViewById<ImageView>(R.id.iv_icon)?.let {
            it.setOnClickListener {
                onFloatClick(activity, it)
            }
        }
    }

    /**
     * Local offsetX and offsetY shadow the fields. On the right x is screen width minus
     * offsetOrigin dp. y moves up by edgeMarginDp only when offsetY exceeds it: 800 with a 30 px
     * margin gives 770, while 20 stays 20.
     */
    private fun showMenu(activity: Activity) {
        log("create menu " + offsetX + " " + offsetY)
        val isRight = offsetX > 500
        val screenWidth = ScreenUtil.getScreenWidth(activity)
        val offsetX =
            if (isRight) (screenWidth - (AgreementLinkHelper.dpToPx(activity, offsetOrigin))) else this.offsetX
        val offsetY =
            if (this.offsetY > AgreementLinkHelper.dpToPx(
                    activity,
                    edgeMarginDp
                )
            ) (this.offsetY - AgreementLinkHelper.dpToPx(
                activity,
                edgeMarginDp
            )) else this.offsetY
        FloatWindowHost.create(
            activity
        )
            .orientation(FloatOrientation.RESULT_HORIZONTAL)
            .draggable(true)
            .position(
                Gravity.START,
                offsetX,
                offsetY
            )
            .layout(if (isRight) R.layout.qg_layout_menu_float_right else R.layout.qg_layout_menu_float_left
            ) { view -> bindMenuItems(activity, view) }.focusable(false).tag("3")
            .registerCallback {
                setOnResult { created, _, _ ->
                    log("menu create result: $created")
                    if (created) {
                        FloatManager.state = FloatState.MENU_SHOWING
                    }
                }
                setOnShow {
                    log("menu show")
                    FloatManager.state = FloatState.MENU_SHOWING
                }
                // Touches on the menu are ignored.
                setOnTouch { _, _ ->
                }
            }
            .show()
    }

    /**
     * Items absent from the layout are skipped by the null checks; each item closes the menu and
     * then reports its index 1 to 4.
     */
    private fun bindMenuItems(activity: Activity, view: View) {
        val icon = view.findViewById<ImageView>(R.id.icon)
        icon?.let {
            icon.setOnClickListener {
                onMenuIconClick(
                    activity,
                    it
                )
            }
        }
        val menu1 = view.findViewById<LinearLayout>(R.id.ll_menu1)
        menu1?.let {
            it.setOnClickListener { v ->
                onMenu1Click(
                    activity,
                    menu1,
                    v
                )
            }
        }
        val menu2 = view.findViewById<LinearLayout>(R.id.ll_menu2)
        menu2?.let {
            it.setOnClickListener { v ->
                onMenu2Click(
                    activity,
                    menu2,
                    v
                )
            }
        }
        val menu3 = view.findViewById<LinearLayout>(R.id.ll_menu3)
        menu3?.let {
            it.setOnClickListener { v ->
                onMenu3Click(
                    activity,
                    menu3,
                    v
                )
            }
        }
        val menu4 = view.findViewById<LinearLayout>(R.id.ll_menu4)
        menu4?.let {
            it.setOnClickListener { v ->
                onMenu4Click(
                    activity,
                    menu4,
                    v
                )
            }
        }
    }

    /**
     * The menu is closed and the full icon rebuilt before the listener hears the index.
     */
    private fun onMenu1Click(activity: Activity, menu1: LinearLayout, view: View) {
        dismiss(activity, "3")
        menuClickListener?.onMenuClick(menu1, 1)
    }

    private fun onMenu2Click(activity: Activity, menu2: LinearLayout, view: View) {
        dismiss(activity, "3")
        menuClickListener?.onMenuClick(menu2, 2)
    }

    private fun onMenu3Click(activity: Activity, menu3: LinearLayout, view: View) {
        dismiss(activity, "3")
        menuClickListener?.onMenuClick(menu3, 3)
    }

    /**
     * The menu's own icon only closes the menu and reports nothing.
     */
    private fun onMenuIconClick(activity: Activity, view: View) {
        dismiss(activity, "3")
    }

    private fun onMenu4Click(activity: Activity, menu4: LinearLayout, view: View) {
        dismiss(activity, "3")
        menuClickListener?.onMenuClick(menu4, 4)
    }

    /**
     * Passing null clears the listener, after which a click with the menu off does nothing.
     */
    fun setOnClickListener(listener: View.OnClickListener?) {
        externalClickListener = listener
    }

    private fun noOpClick(view: View) {}

    fun setOnMenuClickListener(listener: MenuClickListener?) {
        menuClickListener = listener
    }

    private fun log(msg: String) {
        Log.d("FloatManager", msg)
    }

    /**
     * The full icon is removed in both forms, the half icon and menu with the flag only.
     */
    private fun clearFloats() {
        FloatWindowHost.remove("1")
        FloatWindowHost.remove("1", true)
        FloatWindowHost.remove("2", true)
        FloatWindowHost.remove("3", true)
    }
}
