package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.HWWebViewActivity
import java.lang.ref.WeakReference

/**
 * The agreement clause under the login forms, with the terms and privacy pages as links.
 */
object AgreementLinkHelper {
    private var activityRef = WeakReference<Activity>(null)

    /**
     * The activity set up last is the one the agreement pages open over.
     */
    fun setup(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /**
     * True when the server names an agreement or privacy page the user must accept.
     */
    fun needsAgreement(context: Context): Boolean =
        LoginConfigManager.getAgreementUrl().isNotEmpty() || LoginConfigManager.getPrivacyUrl().isNotEmpty()

    fun setupClauseText(activity: Activity, textView: TextView?) {
        textView ?: return
        val terms = activity.getString(R.string.hw_terms)
        val privacy = activity.getString(R.string.hw_privacy)
        val text = activity.getString(R.string.hw_agreement_clause, terms, privacy)
        val clause = SpannableString(text)
        link(clause, text.indexOf(terms), terms, LoginConfigManager.getAgreementUrl())
        link(clause, text.indexOf(privacy), privacy, LoginConfigManager.getPrivacyUrl())
        textView.text = clause
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun link(clause: SpannableString, start: Int, title: String, url: String) {
        if (start < 0 || url.isEmpty()) return
        clause.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                HWWebViewActivity.startWebUrl(activityRef.get() ?: widget.context as Activity, title, url)
            }
        }, start, start + title.length, 0)
    }

    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun dpToPx(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat())
}
