/*
 * Sends a password change through AccountApi and reports the result to the attached view, as
 * either success or the error's message.
 */
package com.torrelia.login

import org.json.JSONObject

class ChangePasswordPresenter(view: ChangePasswordView) :
    BasePresenter<ChangePasswordPresenter.ChangePasswordView?>(view) {
    fun changePassword(oldPwd: String, newPwd: String) {
        AccountApi.changePassword(oldPwd, newPwd, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The presenter's view type is nullable, so each callback checks it before use.
                if (view != null) {
                    view!!.showSuccess()
                }
            }

            override fun onFailed(error: ApiError) {
                if (view != null) {
                    view!!.showError(error.message)
                }
            }
        })
    }

    interface ChangePasswordView {
        fun showSuccess()
        fun showError(message: String)
    }
}
