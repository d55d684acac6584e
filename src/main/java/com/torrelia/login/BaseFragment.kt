package com.torrelia.login

import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the login screens. Back presses reach onBackPressed through the host; a screen with
 * subscriber methods hears LoginEvents while it is started.
 */
abstract class BaseFragment : Fragment() {
    open fun onBackPressed(): Boolean = onExitKey()

    open fun onExitKey(): Boolean = false

    private val subscribes = javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }

    override fun onStart() {
        super.onStart()
        if (subscribes && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (subscribes) EventBus.getDefault().unregister(this)
    }
}
