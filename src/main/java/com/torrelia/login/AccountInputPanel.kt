/*
 * Runs an email and password login form whose views are looked up once from a parent view. Every
 * view may be missing, so each use is null-safe. Each field's text watcher resets its hint, shows
 * or hides its icons, and for the password reports to `listener` whether it has at least six
 * characters. Remembered accounts from `LoginCache` that pass email validation are loaded at
 * construction; the first fills the email field. With more than one, a dropdown button opens a
 * `PopupWindow` whose rows select or delete an account, and the panel shares that `popupWindow`
 * and `accounts` state. Full validation with error styling runs only when `getEmail` or
 * `getPassword` is called, and each returns an empty string when its field is invalid.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

import com.torrora.android.sdk.R

import java.lang.ref.WeakReference


class AccountInputPanel(activity: Activity, parentView: View) {
    /**
     * Only the popup and validation paths read the activity through this weak reference; they do
     * nothing, or fall back to fixed colours, once it is gone.
     */
    private val activityRef = WeakReference(activity)
    private val emailLayout: LinearLayout? = parentView.findViewById(R.id.ll_email)
    private val emailEdit: EditText? = parentView.findViewById(R.id.et_email)
    private val emailClear: ImageView? = parentView.findViewById(R.id.iv_email_clear)
    private val emailAlert: ImageView? = parentView.findViewById(R.id.iv_email_alert)
    private val emailTips: TextView? = parentView.findViewById(R.id.tv_tips_email)
    private val passwordLayout: LinearLayout? = parentView.findViewById(R.id.ll_password)
    private val passwordEdit: EditText? = parentView.findViewById(R.id.et_password)
    private val passwordTips: TextView? = parentView.findViewById(R.id.tv_tips_password)
    private val passwordAlert: ImageView? = parentView.findViewById(R.id.iv_password_alert)
    private val passwordClear: ImageView? = parentView.findViewById(R.id.iv_password_clear)
    private val passwordEye: ImageView? = parentView.findViewById(R.id.iv_password_eye)
    private val emailMore: FrameLayout? = parentView.findViewById(R.id.fl_email_more)
    private val emailMoreIcon: ImageView? = parentView.findViewById(R.id.iv_email_more)
    /**
     * Null until the dropdown first opens; each opening replaces it with a new window built from
     * the current `accounts`.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Filled once during construction with valid remembered emails; deleting a row in the popup
     * also removes that entry here.
     */
    private val accounts = mutableListOf<String>()

    interface PasswordValidityListener {
        fun onValidityChanged(valid: Boolean)
    }

    /**
     * Called on every password text change, not only when validity flips, so a receiver may get
     * the same value many times in a row.
     */
    var listener: PasswordValidityListener? = null

    init {
        // Shared by both fields: when either one gains focus, an open account list is dismissed.
        val onEditFocusChanged = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                val window = popupWindow
                if (window?.isShowing == true) window.dismiss()
            }
        }
        emailEdit?.onFocusChangeListener = onEditFocusChanged
        passwordEdit?.onFocusChangeListener = onEditFocusChanged
        // Filters run in array order, so the custom filter sees each edit before the 50-character
        // cap is applied.
        emailEdit?.filters = arrayOf(InputFilters.createInputFilter(), InputFilter.LengthFilter(50))
        emailEdit?.setOnClickListener {
            popupWindow?.takeIf { it.isShowing }?.dismiss()
        }
        emailClear?.setOnClickListener {
            emailEdit?.setText("")
        }
        emailEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any edit clears a shown error alert and puts back the grey hint text, so an error
            // set by `validateEmail` lasts only until the user types.
            override fun afterTextChanged(s: Editable?) {
                emailAlert?.visibility = View.GONE
                emailTips?.visibility = View.VISIBLE
                emailTips?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                emailTips?.text = activity.resources.getString(R.string.hw_inputBox_email_hint)

                // A null `s` gives null, which is not equal to "", so that case is handled like
                // non-empty text and the clear icon shows.
                if ("" != s?.toString()) {
                    emailClear?.visibility = View.VISIBLE
                } else {
                    emailClear?.visibility = View.GONE
                    emailTips?.visibility = View.GONE
                }
            }
        })
        passwordEdit?.filters = arrayOf(InputFilters.createInputFilter(), InputFilter.LengthFilter(20))
        passwordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                passwordAlert?.visibility = View.GONE
                passwordTips?.visibility = View.VISIBLE
                passwordTips?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                passwordTips?.text = activity.resources.getString(R.string.hw_inputBox_password_hint)

                if ("" != s?.toString()) {
                    passwordClear?.visibility = View.VISIBLE
                    passwordEye?.visibility = View.VISIBLE
                } else {
                    passwordClear?.visibility = View.GONE
                    passwordEye?.visibility = View.GONE
                    passwordTips?.visibility = View.GONE
                }

                // Length rule only: "abc12" (5) sends false, "abc123" (6) sends true, and null
                // sends false. This is separate from `LoginValidator.isValidPassword`, so the two
                // results can disagree.
                listener?.onValidityChanged(s != null && s.length >= 6)
            }
        })
        passwordClear?.setOnClickListener {
            passwordEdit?.setText("")
        }
        passwordEye?.setOnClickListener {
            // Checks against the shared singleton. Any other method, including the field's initial
            // one, counts as hidden, so the first tap reveals the text.
            if (passwordEdit?.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
                showPassword()
            } else {
                hidePassword()
            }
        }
        emailMore?.setOnClickListener {
            // Acts as a toggle: a tap while the list is open closes it; otherwise a new list is
            // built.
            if (popupWindow != null && popupWindow!!.isShowing) {
                popupWindow?.dismiss()
            } else {
                showAccountPopup()
            }
        }

        // Remembered entries that fail `isValidEmail` are skipped, so the count below covers only
        // valid addresses.
        val loginInfo = LoginCache.getInstance().loginInfo
        if (loginInfo != null && loginInfo.items != null && loginInfo.items.isNotEmpty()) {
            for (email in loginInfo.items) {
                if (LoginValidator.isValidEmail(email)) {
                    accounts.add(email)
                }
            }
            // With two or more accounts the dropdown button becomes usable and the first account
            // is filled in.
            if (accounts.size > 1) {
                emailMore?.visibility = View.VISIBLE
                emailMore?.isClickable = true
                emailMore?.isFocusable = true
                emailClear?.visibility = View.GONE
                emailEdit?.setText(accounts[0])
            } else if (accounts.size == 1) {
                emailEdit?.setText(accounts[0])
                emailMore?.visibility = View.GONE
            } else {
                emailMore?.visibility = View.GONE
            }
        } else {
            emailMore?.visibility = View.GONE
        }
    }

    /**
     * Returns without showing anything if the activity has been released or the email field is
     * missing. The keyboard is hidden before the popup opens.
     */
    private fun showAccountPopup() {
        val activity = activityRef.get() ?: return
        val edit = emailEdit ?: return
        activity.let {
            hideKeyboard(it)
        }
        val view = buildAccountList(activity, accounts, edit)
        popupWindow = PopupWindow(view,
                emailLayout?.width ?: edit.width, edit.height * minOf(5, accounts.size))
        // Keeps the popup from taking part in soft-keyboard input while it is open.
        popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        popupWindow?.showAsDropDown(edit)
    }

    /**
     * Builds one inflated row per item, each sized to the email field's width and height, in a
     * vertical list wrapped in a `ScrollView`. Rows beyond the popup's five-row height can then be
     * scrolled into view.
     */
    private fun buildAccountList(activity: Activity, items: MutableList<String>,
                                 target: EditText): View {
        val layout = LinearLayout(activity)
        layout.setBackgroundColor(Color.TRANSPARENT)
        val params = LinearLayout.LayoutParams(emailLayout?.width ?: target.width, target.height)
        for (item in items) {
            // Inflated without a parent; the row's size comes from `params` when it is added
            // below.
            val itemView = activity.layoutInflater.inflate(R.layout.qg_view_login_item, null)
            val textView = itemView.findViewById<TextView>(R.id.qg_txt_login_item)
            textView.text = item
            textView.setOnClickListener {
                selectAccount(activity, target, textView, itemView)
            }
            val deleteIcon = itemView.findViewById<ImageView>(R.id.qg_img_login_info_delete)
            deleteIcon.setOnClickListener {
                // The same `items` list that the popup was built from is passed through, so a
                // deletion also shrinks the panel's `accounts`.
                removeAccount(textView, target, itemView, layout, items, this, deleteIcon)
            }
            layout.addView(itemView, params)
        }
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = layoutParams
        layout.setPadding(1, 1, 1, 1)
        layout.setBackgroundResource(R.drawable.qg_account_pop_bg)
        layout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        layout.dividerDrawable = activity.resources.getDrawable(R.drawable.qg_input_divider_s)
        layout.invalidate()
        val scrollView = ScrollView(activity)
        scrollView.addView(layout)
        return scrollView
    }

    /**
     * Uses the decor view's window token, so the keyboard closes no matter which field holds
     * focus.
     */
    private fun hideKeyboard(activity: Activity) {
        (activity.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    /**
     * Closes the list and clears any email error before filling the field. The `setText` also
     * fires the email watcher, which repeats the hint reset.
     */
    private fun selectAccount(activity: Activity, target: EditText, textView: TextView, itemView: View) {
        popupWindow?.dismiss()
        if (emailAlert != null && emailTips != null) {
            emailAlert.visibility = View.GONE
            emailTips.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
            emailTips.text = activity.resources.getString(R.string.hw_inputBox_email_hint)
        }
        target.setText(textView.text.toString())
    }

    /**
     * If the deleted account is the one currently in the field, the field is cleared. The row is
     * then dropped from the popup, from `LoginCache` and from `items`.
     */
    private fun removeAccount(textView: TextView, target: EditText, itemView: View,
                              parent: LinearLayout, items: MutableList<String>, panel: AccountInputPanel,
                              deleteIcon: View) {
        val cache = LoginCache.getInstance()
        val accountName = textView.text.toString()
        if (target.text.toString() == accountName) {
            target.setText("")
        }
        itemView.visibility = View.GONE
        parent.removeView(itemView)
        cache.removeAccount(accountName)
        items.remove(accountName)
        // Removing the last row hides the dropdown icon and closes the popup.
        if (parent.childCount == 0) {
            emailMoreIcon?.visibility = View.GONE
            popupWindow?.dismiss()
            items.clear()
        } else {
            parent.invalidate()
            // Otherwise the popup shrinks to the rows left; for example, three left with a 48 px
            // field gives 144 px.
            popupWindow?.update(emailLayout?.width ?: target.width, target.height * minOf(5, items.size))
        }
    }

    /**
     * Runs only through `getEmail`. If the field is absent, the null text becomes the string
     * "null" rather than empty, so the empty-input message is not chosen.
     */
    private fun validateEmail(): Boolean {
        val input = emailEdit?.text.toString()
        val valid = LoginValidator.isValidEmail(input)
        if (!valid) {
            emailAlert?.visibility = View.VISIBLE
            emailTips?.visibility = View.VISIBLE
            // Yellow is used only when the activity is gone and its resources cannot be read; the
            // valid branch falls back to white in the same way.
            emailTips?.setTextColor(activityRef.get()?.resources?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW)
            // Empty input gets its own message; any other failure gets the invalid-format one.
            if (TextUtils.isEmpty(input)) {
                emailTips?.setText(R.string.hw_error_email_empty)
            } else {
                emailTips?.setText(R.string.hw_error_email_invalid)
            }
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            emailAlert?.visibility = View.GONE
            emailTips?.setTextColor(activityRef.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE)
            emailTips?.text = activityRef.get()?.resources?.getString(R.string.hw_inputBox_email_hint)
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return valid
    }

    /**
     * Same flow as `validateEmail`, but its verdict comes from `LoginValidator.isValidPassword`
     * rather than the six-character check sent to `listener`.
     */
    private fun validatePassword(): Boolean {
        val input = passwordEdit?.text.toString()
        val valid = LoginValidator.isValidPassword(input)
        if (!valid) {
            passwordAlert?.visibility = View.VISIBLE
            passwordTips?.visibility = View.VISIBLE
            passwordTips?.setTextColor(activityRef.get()?.resources?.getColor(R.color.hw_alert_content_textColor) ?: Color.YELLOW)
            if (TextUtils.isEmpty(input)) {
                passwordTips?.setText(R.string.hw_error_password_empty)
            } else {
                passwordTips?.setText(R.string.hw_error_password_invalid)
            }
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            passwordAlert?.visibility = View.GONE
            passwordTips?.setTextColor(activityRef.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor) ?: Color.WHITE)
            passwordTips?.setText(R.string.hw_inputBox_password_hint)
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return valid
    }

    /**
     * Lets the owner close the account list, for example before the form goes away.
     */
    fun dismissPopup() {
        popupWindow?.dismiss()
    }

    /**
     * After switching to plain text, the cursor is put back at the end of the input and the eye
     * icon shows as open.
     */
    fun showPassword() {
        passwordEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        val length = passwordEdit?.text?.length ?: 0
        passwordEdit?.setSelection(length)
        passwordEye?.setImageResource(R.drawable.hw_eye_open)
    }

    /**
     * Masks the text again, keeps the cursor at the end and shows the closed-eye icon.
     */
    fun hidePassword() {
        passwordEdit?.transformationMethod = PasswordTransformationMethod.getInstance()
        val length = passwordEdit?.text?.length ?: 0
        passwordEdit?.setSelection(length)
        passwordEye?.setImageResource(R.drawable.hw_eye_close)
    }

    /**
     * Each call re-validates and restyles the field, so an empty result means invalid input as
     * well as an empty field.
     */
    fun getEmail(): String = if (validateEmail()) emailEdit?.text.toString() else ""

    fun getPassword(): String = if (validatePassword()) passwordEdit?.text.toString() else ""
}
