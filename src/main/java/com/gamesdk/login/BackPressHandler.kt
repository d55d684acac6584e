package com.gamesdk.login

import androidx.fragment.app.FragmentActivity
import com.torrelia.login.BaseFragment

/** Offers a back press to the visible SDK page (the last visible [BaseFragment]); true when it took it. */
object BackPressHandler {
    fun handleBack(activity: FragmentActivity): Boolean {
        val page = activity.supportFragmentManager.fragments.lastOrNull { it is BaseFragment && !it.isHidden }
        return (page as BaseFragment?)?.onBackPressed() ?: false
    }
}
