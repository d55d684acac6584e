package com.torrelia.login

import android.view.View

/**
 * Click listener built from a function of the clicked view.
 */
class ClickActionListener(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = action(v)
}
