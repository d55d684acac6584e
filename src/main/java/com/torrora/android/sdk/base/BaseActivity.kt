/*
 * Base activity that the SDK's screens extend. On create it calls AgreementLinkHelper.setup and
 * registers on the default EventBus, and on destroy it unregisters, so a logout LoginEvent closes
 * every live instance. It also has helpers that set a result code before finishing, and toast
 * wrappers. It keeps one loading dialog behind a weak reference: showLoading creates it and the
 * dismiss methods close it.
 */
package com.torrora.android.sdk.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.torrelia.login.AgreementLinkHelper
import org.greenrobot.eventbus.EventBus
import com.gamesdk.login.BackPressHandler
import com.torrelia.login.LoginEvent
import com.torrelia.login.ToastUtils
import com.torrelia.login.WaitingDialog
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
* 所有Activity的基类，实现统一处理
* */
abstract class BaseActivity : FragmentActivity() {

    private val TAG = "GSBaseAct"
    /**
     * The weak reference lets the dialog be collected once nothing else holds it. When get()
     * returns null, showLoading builds a new WaitingDialog.
     */
    private var waitingDialogRef: WeakReference<WaitingDialog>? = null

    /**
     * Result code used only by finishWithFail, kept apart from RESULT_OK (-1) and RESULT_CANCELED
     * (0).
     */
    val RESULT_FAILED = -100

    override fun onBackPressed() {
        // BackPressHandler gets the first chance at back. When it returns true, the default
        // handling, including any dispatcher callbacks, is skipped.
        if (BackPressHandler.handleBack(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AgreementLinkHelper.setup(this)
        // This registration pairs with the unregister in onDestroy; without that, the bus would
        // keep a reference to the finished activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard makes unregister run only while this instance is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread. Actions other than
     * "action.logout" are ignored unless a subclass overrides this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: LoginEvent) {
        if (event.action == "action.logout") {
            finish()
        }
    }

    open fun finishWithOK() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    open fun finishWithOK(data: Intent?) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    open fun finishWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    open fun finishWithFail() {
        setResult(RESULT_FAILED)
        finish()
    }

    open fun finishWithFail(error: String?) {
        val intent = Intent().apply {
            // The message travels under the "error" extra and may be null.
            putExtra("error", error)
        }
        setResult(RESULT_FAILED, intent)
        finish()
    }

    /** 短时toast */
    protected open fun showToast(content: String?) {
        ToastUtils.showToast(this, content)
    }

    /** 短时toast */
    protected open fun showToast(stringId: Int) {
        showToast(getString(stringId))
    }

    /** 长时toast */
    protected open fun showLongToast(content: String?) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show()
    }

    fun showLoading(tag: String?) {
        try {
            if (waitingDialogRef?.get() == null) {
                waitingDialogRef = WeakReference(WaitingDialog.newInstance())
            }
            // Returns early when the dialog fragment already has a dialog that is showing, so
            // repeated calls do not show the same fragment twice.
            if (waitingDialogRef?.get()?.dialog != null && waitingDialogRef?.get()?.dialog?.isShowing != false) {
                return
            }
            waitingDialogRef?.get()?.show(supportFragmentManager, tag)
        } catch (t: Throwable) {
            Log.e(TAG, "showLoading ${t.message}")
        }
    }

    fun dismissLoading() {
        try {
            if (waitingDialogRef?.get() == null) {
                return
            }
            if (waitingDialogRef?.get()?.dialog == null) {
                return
            }
            if (waitingDialogRef?.get()?.dialog?.isShowing == true) {
                // The state-loss variant dismisses without throwing even after the activity has
                // saved its state.
                waitingDialogRef?.get()?.dismissAllowingStateLoss()
            }
        } catch (t: Throwable) {
            Log.e(TAG, "dismissLoading ${t.message}")
        }
    }

    fun dismissLoadingDelayed() {
        try {
            // Does the same showing check and dismissal as dismissLoading, at once.
            if (waitingDialogRef?.get()?.dialog != null && waitingDialogRef?.get()?.dialog?.isShowing == true) {
                waitingDialogRef?.get()?.dismissAllowingStateLoss()
            }
        } catch (t: Throwable) {
            Log.e(TAG, "dismissLoading ${t.message}")
        }
    }
}
