/*
 * Wraps private-mode SharedPreferences. get and put pick the typed accessor from the runtime type
 * of the default or the value. The agreement and invite-code helpers use the QG_SDK file; the
 * generic methods take any file name.
 */
package com.torrelia.login

import android.content.Context

/** SharedPreferences of the SDK: the agreement box, the invite code and values by file and key. */
object AgreementPrefs {
    private const val FILE = "QG_SDK"

    fun isAgreed(context: Context): Boolean = get(context, FILE, "agreement_checked", false)

    fun setAgreed(context: Context, agreed: Boolean) = put(context, FILE, "agreement_checked", agreed)

    fun save(context: Context, inviteCode: String?) = put(context, FILE, "invite_code", inviteCode)

    fun getInt(context: Context, file: String, key: String, default: Int): Int = get(context, file, key, default)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(context: Context, file: String, key: String, default: T): T {
        val prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE)
        // The default decides the type, so a null default reads a string. A stored value of
        // another type makes the typed getter throw ClassCastException. String sets are copied
        // into a LinkedHashSet, and a missing set gives the default.
        return when (default) {
            is Boolean -> prefs.getBoolean(key, default)
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is Set<*> -> prefs.getStringSet(key, null)?.let { LinkedHashSet(it) } ?: default
            else -> prefs.getString(key, default as String?)
        } as T
    }

    @Suppress("UNCHECKED_CAST")
    fun put(context: Context, file: String, key: String, value: Any?) {
        val editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
        // Types without their own branch are stored as their toString() text.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            else -> editor.putString(key, value?.toString())
        }
        // apply writes to disk in the background, but a read right after it already sees the new
        // value.
        editor.apply()
    }

    fun remove(context: Context, file: String, key: String) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
