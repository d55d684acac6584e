/*
 * Forwards every Tapjoy placement callback, arguments unchanged, to an optional listener and adds
 * no behaviour of its own. TapjoyBridge.requestContent passes this wrapper to Tapjoy.getPlacement
 * instead of the caller's listener, so the placement gets a non-null object even when the caller
 * passed null, in which case each callback is dropped.
 */
package com.torrelia.login

import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener

public class PlacementListenerProxy(private val listener: TJPlacementListener?) : TJPlacementListener {
    override fun onClick(placement: TJPlacement?) {
        listener?.onClick(placement)
    }

    override fun onContentDismiss(placement: TJPlacement?) {
        listener?.onContentDismiss(placement)
    }

    override fun onContentReady(placement: TJPlacement?) {
        listener?.onContentReady(placement)
    }

    override fun onContentShow(placement: TJPlacement?) {
        listener?.onContentShow(placement)
    }

    override fun onPurchaseRequest(placement: TJPlacement?, request: TJActionRequest?, productId: String?) {
        listener?.onPurchaseRequest(placement, request, productId)
    }

    /**
     * A failure reported because Tapjoy is not connected skips this proxy and reaches the caller's
     * listener directly from TapjoyBridge.requestContent.
     */
    override fun onRequestFailure(placement: TJPlacement?, error: TJError?) {
        listener?.onRequestFailure(placement, error)
    }

    override fun onRequestSuccess(placement: TJPlacement?) {
        listener?.onRequestSuccess(placement)
    }

    override fun onRewardRequest(placement: TJPlacement?, request: TJActionRequest?, itemId: String?, quantity: Int) {
        listener?.onRewardRequest(placement, request, itemId, quantity)
    }

}
