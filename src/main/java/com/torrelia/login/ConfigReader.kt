/*
 * Each read fetches the application's meta-data bundle afresh.
 */
package com.torrelia.login

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/** Reads the app's settings: the <meta-data> entries of the manifest's <application>. */
object ConfigReader {
    private fun metaData(context: Context): Bundle? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

    fun readString(context: Context, key: String): String? = metaData(context)?.get(key)?.toString()

    fun readBoolean(context: Context, key: String): Boolean = metaData(context)?.getBoolean(key) ?: false

    /**
     * 0 when there is no bundle; Bundle.getInt also gives 0 for a missing or non-integer key.
     */
    fun readInt(context: Context, key: String): Int = metaData(context)?.getInt(key) ?: 0
}
