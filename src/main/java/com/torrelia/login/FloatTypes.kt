/*
 * Enums and a menu listener for the floating window; RESULT_HORIZONTAL makes FloatWindowHost snap
 * a dropped view sideways.
 */
package com.torrelia.login

import android.view.View

enum class DisplayMode { CURRENT_ACTIVITY, FOREGROUND, BACKGROUND }

enum class FloatState { NO_SHOWING, WHOLE_SHOWING, HALF_SHOWING, MENU_SHOWING }

enum class FloatOrientation { RESULT_HORIZONTAL }

interface MenuClickListener {
    fun onMenuClick(view: View, clickType: Short)
}
