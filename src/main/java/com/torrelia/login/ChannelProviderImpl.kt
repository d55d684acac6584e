/*
 * Implements ChannelProvider by handing channel-code lookup to ChannelConfig.
 */
package com.torrelia.login

import android.content.Context

class ChannelProviderImpl : ChannelProvider {
    override fun getChannelCode(context: Context): Int {
        return ChannelConfig.getChannelCode(context)
    }
}
