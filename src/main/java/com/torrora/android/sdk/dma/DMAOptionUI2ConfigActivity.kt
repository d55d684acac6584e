/*
 * Detailed DMA consent screen. It loads the stored option into the companion's selectedOption and
 * builds two ServiceListFragment lists, categories and services. Two text views act as tabs: they
 * switch the visible list and its highlight color. Deny and Allow only set selectedOption to 0 or
 * 1 and refresh every ServiceListFragment. Only Save and back call setDMAConfig. Save passes
 * selectedOption == 1, and back always passes false.
 */
package com.torrora.android.sdk.dma

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.firebase.HWFirebaseManager
import com.torrelia.login.AccountApi
import com.torrelia.login.AgreementPrefs
import com.gamesdk.login.ConsentItem
import com.torrelia.login.LoginConfigManager

class DMAOptionUI2ConfigActivity : BaseActivity() {

    companion object {
        /**
         * Lives in the companion, so all instances share it for the life of the process and others
         * read it through getSelectedOption. The buttons use 1 for allow and 0 for deny, and
         * onCreate overwrites it from preferences.
         */
        private var selectedOption: Int = 1
        fun getSelectedOption(): Int {
            return selectedOption
        }

        fun setSelectedOption(option: Int) {
            selectedOption = option
        }

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DMAOptionUI2ConfigActivity::class.java))
        }
    }

    private var servicesFragment: ServiceListFragment? = null
    private var categoriesFragment: ServiceListFragment? = null
    private var servicesText: TextView? = null
    private var categoriesText: TextView? = null

    private fun setupViews() {
        val privacyText = findViewById<TextView>(R.id.tv_privacy)
        privacyText?.setOnClickListener {
            onPrivacyClicked(it)
        }
        val agreementText = findViewById<TextView>(R.id.tv_agreement)
        agreementText?.setOnClickListener {
            onAgreementClicked(it)
        }

        // One category entry and one matching service entry, each passed to its own fragment.
        val categoryItems = arrayListOf(
            ConsentItem(
                1,
                "Measurement",
                "These technologies are used to measure performance on both product and marketing, to provide a better service",
                "1. Firebase"
            )
        )

        val serviceItems = arrayListOf(
            ConsentItem(
                1,
                "Firebase",
                "Measurement"
            )
        )

        categoriesFragment = ServiceListFragment.create(categoryItems)
        servicesFragment = ServiceListFragment.create(serviceItems)

        categoriesText = findViewById<TextView>(R.id.tv_catagories)
        servicesText = findViewById<TextView>(R.id.tv_services)

        // The highlight color marks the active tab. Categories start highlighted, matching the
        // list shown by default below.
        categoriesText?.setTextColor(getResources().getColor(R.color.sdk_dma_option_title))
        servicesText?.setTextColor(getResources().getColor(R.color.hw_white))

        categoriesText?.setOnClickListener {
            onCategoriesClicked(it)
        }
        servicesText?.setOnClickListener {
            onServicesClicked(it)
        }

        val btn1 = findViewById<Button>(R.id.btn_1)
        btn1?.setOnClickListener {
            onDenyClicked(it)
        }

        val btn2 = findViewById<Button>(R.id.btn_2)
        btn2?.setOnClickListener {
            onAllowClicked(it)
        }

        val btn3 = findViewById<Button>(R.id.btn_3)
        btn3?.setOnClickListener {
            onSaveClicked(it)
        }

        // 默认显示分类列表
        categoriesFragment?.let { showFragment(it) }

        // Back counts as refusal: it passes false whatever the buttons chose, and it does not
        // return to the first screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.d("GSDMAUI2ConfigAct", "Back button pressed")
                HWFirebaseManager.getInstance().setDMAConfig(false)
                finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_dma_activity_option2_config)

        // Read before setupViews, which shows and refreshes the first list. Defaults to 1 when
        // nothing is stored.
        selectedOption = AgreementPrefs.getInt(this, "SDK_DMA_OPTION", "firebase", 1)
        
        setupViews()

        AccountApi.refreshAgreement()
    }

    private fun showFragment(fragment: ServiceListFragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every fragment is hidden, including the target, and then the target is shown or added in
        // the same transaction, so one list stays visible.
        supportFragmentManager.fragments.forEach {
            transaction.hide(it)
        }
        // A fragment is added only once; adding one that is already added would throw.
        if (!fragment.isAdded) {
            transaction.add(R.id.fragment_container, fragment)
        } else {
            transaction.show(fragment)
        }
        // commit() only schedules the transaction, so the refresh below runs before it is applied.
        transaction.commit()
        fragment.refresh()
    }
    private fun onPrivacyClicked(view: View) {
        // Any URL not starting with "http" opens as a local page; a URL starting with "https" also
        // matches and opens as a web page. The title is passed empty.
        var bIsLocalUrl = !LoginConfigManager.getPrivacyUrl().startsWith("http")
        val url = LoginConfigManager.getPrivacyUrl()
        if (bIsLocalUrl) {
            HWWebViewActivity.startLocalUrl(this, "", url)
        } else {
            HWWebViewActivity.startWebUrl(this, "", url)
        }
    }

    private fun onAgreementClicked(view: View) {
        var bIsLocalUrl = !LoginConfigManager.getAgreementUrl().startsWith("http")
        val url = LoginConfigManager.getAgreementUrl()
        if (bIsLocalUrl) {
            HWWebViewActivity.startLocalUrl(this, "", url)
        } else {
            HWWebViewActivity.startWebUrl(this, "", url)
        }
    }

    private fun onCategoriesClicked(view: View) {
        categoriesText?.setTextColor(getResources().getColor(R.color.sdk_dma_option_title))
        servicesText?.setTextColor(getResources().getColor(R.color.hw_white))

        categoriesFragment?.let { showFragment(it) }
    }

    private fun onServicesClicked(view: View) {
        servicesText?.setTextColor(getResources().getColor(R.color.sdk_dma_option_title))
        categoriesText?.setTextColor(getResources().getColor(R.color.hw_white))

        servicesFragment?.let { showFragment(it) }
    }

    private fun onDenyClicked(view: View) {
        selectedOption = 0

        // Changes only the in-memory choice and redraws the lists. Nothing is applied until Save.
        supportFragmentManager.fragments.forEach {
            if (it is ServiceListFragment) {
                it.refresh()
            }
        }

    }

    private fun onAllowClicked(view: View) {
        selectedOption = 1
        supportFragmentManager.fragments.forEach {
            if (it is ServiceListFragment) {
                it.refresh()
            }
        }
    }

    private fun onSaveClicked(view: View) {
        Log.d("GSDMAUI2ConfigAct", "Accept")
        // After Deny, selectedOption is 0, so false is passed. After Allow, or with the stored
        // default 1, true is passed.
        HWFirebaseManager.getInstance().setDMAConfig(selectedOption == 1)
        finish()
    }
}
