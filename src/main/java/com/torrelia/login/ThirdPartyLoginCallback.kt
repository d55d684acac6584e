/*
 * Finishes a third-party login started by AccountPresenter.loginThirdParty. It records success or
 * failure under the same openType and forwards the result to the presenter's view, if there is
 * one.
 */
package com.torrelia.login

import org.json.JSONObject

internal class ThirdPartyLoginCallback(
    private val openType: String,
    private val presenter: AccountPresenter
) : ApiCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        LoginStatsTracker.thirdPartyLoginSucceeded(openType)
        presenter.view?.onSuccess()
    }

    override fun onFailed(error: ApiError) {
        LoginStatsTracker.thirdPartyLoginFailed(openType, error.message)
        presenter.view?.onFailure(error.message)
    }
}
