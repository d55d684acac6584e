package com.torrelia.login

import android.content.Context

/** The distribution channel, the manifest's channel_code setting (0 when unset). */
object ChannelConfig {
    fun getChannelCode(context: Context): Int = ConfigReader.readInt(context, "channel_code")
}
