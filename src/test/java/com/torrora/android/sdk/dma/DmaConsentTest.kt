/*
 * Drives the two DMA consent screens. DMAOptionUI2Activity records a choice from a button or back
 * and closes. DMAOptionUI2ConfigActivity shows categories and services tabs over the same choice.
 * The choice is an int under firebase in the SDK_DMA_OPTION group: 1 after allowing, 0 after
 * denying, and read as -1 while unset. The config screen reads it when it opens, and writes it
 * only on save or back.
 */
package com.torrora.android.sdk.dma

import android.app.Activity
import android.widget.TextView
import com.torrelia.login.AgreementPrefs
import com.torrelia.login.LoginConfigManager
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.http.bean.InitData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The DMA consent screens: the choice each button stores, and the config screen reading it back. */
@RunWith(RobolectricTestRunner::class)
class DmaConsentTest {
    private lateinit var game: Activity

    /**
     * Returns -1 when nothing has been stored yet.
     */
    private fun stored() = AgreementPrefs.getInt(game, "SDK_DMA_OPTION", "firebase", -1)

    private fun store(option: Int) = AgreementPrefs.put(game, "SDK_DMA_OPTION", "firebase", option)

    private fun config() = Robolectric.buildActivity(DMAOptionUI2ConfigActivity::class.java).setup().get()

    private fun Activity.click(id: Int) = findViewById<TextView>(id).performClick()

    /**
     * Turns each list row into title:state, for example Measurement:Denied.
     */
    private fun ServiceListFragment.rows() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_items).let { list ->
        (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            row.findViewById<TextView>(R.id.tv_title).text.toString() + ":" + row.findViewById<TextView>(R.id.tv_state).text
        }
    }

    /**
     * The two tabs are separate ServiceListFragments. Exactly one must be visible, otherwise
     * single throws.
     */
    private fun DMAOptionUI2ConfigActivity.shown() =
        supportFragmentManager.fragments.filterIsInstance<ServiceListFragment>().single { it.isVisible }

    @Before
    fun setUp() {
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        QuickGameManager.getInstance().setActivity(game)
    }

    @Test
    fun optionScreenAcceptStoresOneBackStoresZero() {
        val accept = Robolectric.buildActivity(DMAOptionUI2Activity::class.java).setup().get()
        accept.click(R.id.btn_1)
        // Button 1 accepts and stores 1.
        assertEquals(1, stored())
        assertTrue(accept.isFinishing)
        val back = Robolectric.buildActivity(DMAOptionUI2Activity::class.java).setup().get()
        back.onBackPressed()
        // Back on the option screen stores 0, so leaving counts as a refusal.
        assertEquals(0, stored())
        assertTrue(back.isFinishing)
    }

    @Test
    fun configureOpensTheConfigScreenInPlace() {
        val option = Robolectric.buildActivity(DMAOptionUI2Activity::class.java).setup().get()
        option.click(R.id.btn_2)
        // Button 2 starts the config screen and finishes this one, so the config screen takes its
        // place.
        assertEquals(DMAOptionUI2ConfigActivity::class.java.name, shadowOf(option).nextStartedActivity.component!!.className)
        assertTrue(option.isFinishing)
    }

    @Test
    fun configScreenReadsTheStoredChoiceAndTabsSwitchTheList() {
        store(0)
        val screen = config()
        // A stored 0 shows the categories tab as Denied.
        assertEquals(listOf("Measurement:Denied"), screen.shown().rows())
        screen.click(R.id.tv_services)
        // The tab switch is only applied after the looper is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Firebase:Denied"), screen.shown().rows())
        // The active tab takes the option title colour.
        assertEquals(screen.getColor(R.color.sdk_dma_option_title), screen.findViewById<TextView>(R.id.tv_services).currentTextColor)
        screen.click(R.id.btn_2)
        // Button 2 flips the shown state to Allowed without storing it, and the categories tab
        // shows the same choice.
        assertEquals(listOf("Firebase:Allowed"), screen.shown().rows())
        screen.click(R.id.tv_catagories)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Measurement:Allowed"), screen.shown().rows())
    }

    @Test
    fun configDenyOrAllowIsStoredOnlyOnSaveAndBackDenies() {
        store(1)
        val deny = config()
        deny.click(R.id.btn_1)
        // Button 1 denies on screen only, so the stored 1 remains until save.
        assertEquals(1, stored())
        deny.click(R.id.btn_3)
        // Button 3 saves the 0 and closes the screen.
        assertEquals(0, stored())
        assertTrue(deny.isFinishing)
        val allow = config()
        // The screen opens with the 0 saved just before.
        assertEquals(0, DMAOptionUI2ConfigActivity.getSelectedOption())
        allow.click(R.id.btn_2)
        allow.click(R.id.btn_3)
        assertEquals(1, stored())
        // Back stores 0 even though the allow above stored 1.
        config().onBackPressed()
        assertEquals(0, stored())
    }

    @Test
    fun privacyAndAgreementOpenLocalOrWebPages() {
        LoginConfigManager.setInitData(InitData(agreementUrl = "https://terms.test/a", privacyUrl = "privacy.html"))
        val screen = config()
        screen.click(R.id.tv_privacy)
        // A privacy value without a scheme is opened as an asset file URL.
        assertEquals("file:///android_asset/privacy.html", shadowOf(screen).nextStartedActivity.getStringExtra("url"))
        screen.click(R.id.tv_agreement)
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(HWWebViewActivity::class.java.name, page.component!!.className)
        // A full agreement address opens HWWebViewActivity unchanged.
        assertEquals("https://terms.test/a", page.getStringExtra("url"))
        // Init data is global, so it is reset for the other tests.
        LoginConfigManager.setInitData(InitData())
    }
}
