/*
 * Checks the rules the login form fields are validated by, the text the input filters let through,
 * and the provider logout chosen by open type. Each invalid value is passed as the assertion
 * message, so a failing case names itself.
 */
package com.torrelia.login

import android.app.Activity
import android.text.InputFilter
import android.text.SpannedString
import com.qooapp.opensdk.QooAppOpenSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import signin.SignInService

/** The rules the login forms rest on, and the provider logout by open type. */
@RunWith(RobolectricTestRunner::class)
class LoginHelpersTest {
    @Test
    fun accountFieldRules() {
        assertTrue(LoginValidator.isValidEmail("a.b+c@mail.example.com"))
        // Rejected emails include an empty one, one with no at sign, a domain with no dot, a space
        // in the local part and a one-letter top-level domain.
        for (email in listOf("", "plain", "a@b", "a b@mail.com", "a@mail.c")) assertFalse(email, LoginValidator.isValidEmail(email))
        assertTrue(LoginValidator.isValidPassword("abc12!"))
        // Five characters is too short and twenty-one too long. A space or CJK characters also
        // fail, so a six-character password that contains a symbol passes.
        for (password in listOf("abc12", "abc 123", "a".repeat(21), "密码abc123")) assertFalse(password, LoginValidator.isValidPassword(password))
        assertTrue(LoginValidator.isValidCode("012345"))
        // A code must be exactly six characters, all digits, and a leading zero is allowed.
        for (code in listOf("12345", "1234567", "12a456")) assertFalse(code, LoginValidator.isValidCode(code))
    }

    @Test
    fun filtersDropWhatTheFieldsRefuse() {
        // Runs a filter over the whole text as if it were typed into an empty field. A null result
        // means the filter keeps the text as it is, so the helper returns the input.
        fun InputFilter.on(text: String) = filter(text, 0, text.length, SpannedString(""), 0, 0)?.toString() ?: text
        assertEquals("ab12", InputFilters.createInputFilter().on("a b1密2"))
        // noCjkFilter keeps the space that createInputFilter drops, and removes only the CJK
        // character.
        assertEquals("a b12", InputFilters.noCjkFilter().on("a b1密2"))
        assertEquals("abc", InputFilters.noCjkFilter().on("abc"))
    }

    @Test
    fun thirdPartyLogoutByOpenType() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The sign-out list and the QooApp logout count are shared static state, so the list is
        // cleared and the count is read before the loop.
        SignInService.signedOut.clear()
        val qooLogouts = QooAppOpenSDK.logoutCount
        for (openType in listOf("6", "8", "9", "10", "11", "24", "99")) ThirdLoginLogout.logout(activity, openType)
        assertEquals(listOf("facebook", "google", "naver", "twitter", "line"), SignInService.signedOut)
        // Five open types sign out through SignInService in this order, and only one call reaches
        // QooApp.
        assertEquals(qooLogouts + 1, QooAppOpenSDK.logoutCount)
    }
}
