package com.torrelia.login

import android.app.Activity
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import com.torrora.android.sdk.R

/**
 * The code and new-password fields of the reset screen.
 */
class InputFormHelper(activity: Activity, root: View) {
    private val codeInput: EditText? = root.findViewById(R.id.et_code)
    private val passwordInput: EditText? = root.findViewById(R.id.et_password)

    init {
        passwordInput?.filters = arrayOf(InputFilters.createInputFilter(), InputFilter.LengthFilter(20))
    }

    val verifyCode: String get() = codeInput?.text?.toString().orEmpty()

    val newPassword: String get() = passwordInput?.text?.toString().orEmpty()

    /**
     * Puts the cursor in the code field, which the emailed code goes into first.
     */
    fun start() {
        codeInput?.requestFocus()
    }
}
