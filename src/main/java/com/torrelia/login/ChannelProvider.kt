/*
 * A source of the distribution channel code, read with a Context.
 */
package com.torrelia.login

import android.content.Context

interface ChannelProvider {
    fun getChannelCode(context: Context): Int
}
