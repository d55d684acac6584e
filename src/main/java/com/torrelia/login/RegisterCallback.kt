/*
 * Ends the email registration started by AccountPresenter.registerWithEmail. It records the stats
 * outcome, saves the code it was given through AgreementPrefs on success, and then reports to the
 * presenter's view.
 */
package com.torrelia.login

import android.text.TextUtils
import com.torrora.android.sdk.QuickGameManager
import org.json.JSONObject

internal class RegisterCallback(
    private val inviteCode: String?,
    private val presenter: AccountPresenter
) : ApiCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        LoginStatsTracker.registerSucceeded()
        // isEmpty is true for both null and "", so nothing is saved in either case.
        if (!TextUtils.isEmpty(inviteCode)) {
            AgreementPrefs.save(QuickGameManager.getInstance().getContext(), inviteCode)
        }
        presenter.view?.onSuccess()
    }

    override fun onFailed(error: ApiError) {
        LoginStatsTracker.registerFailed(error.message)
        presenter.view?.onFailure(error.message)
    }
}
