package com.torrelia.login

import java.util.regex.Pattern

/**
 * Rules of the account fields.
 */
object LoginValidator {
    private val EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

    fun isValidEmail(email: String?): Boolean = email != null && EMAIL.matcher(email).matches()

    /**
     * 6 to 20 visible ASCII characters.
     */
    fun isValidPassword(password: String?): Boolean = password != null && password.matches(Regex("[!-~]{6,20}"))

    /**
     * The emailed code is 6 digits.
     */
    fun isValidCode(code: String?): Boolean = code != null && code.matches(Regex("\\d{6}"))
}
