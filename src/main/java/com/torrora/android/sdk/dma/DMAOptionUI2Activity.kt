/*
 * First DMA consent screen. Accept passes true to setDMAConfig and closes. The second button opens
 * DMAOptionUI2ConfigActivity and closes this screen. Back passes false and closes. setupButtons
 * runs after setContentView so the buttons can be found.
 */
package com.torrora.android.sdk.dma

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.firebase.HWFirebaseManager

class DMAOptionUI2Activity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DMAOptionUI2Activity::class.java))
        }
    }

    private fun setupButtons() {
        val btn1 = findViewById<Button>(R.id.btn_1)
        // Safe calls leave a button without a listener if the layout lacks its id.
        btn1?.setOnClickListener {
            onAcceptClicked(it)
        }

        val btn2 = findViewById<Button>(R.id.btn_2)
        btn2?.setOnClickListener {
            onConfigureClicked(it)
        }

        // The enabled callback receives back presses that BaseActivity passes on after
        // BackPressHandler declines them, and treats them as a refusal.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.d("GSDMAUI2Act", "Back button pressed")
                HWFirebaseManager.getInstance().setDMAConfig(false)
                finish()
            }
        })
    }

    private fun onAcceptClicked(view: View) {
        Log.d("GSDMAUI2Act", "Accept")
        HWFirebaseManager.getInstance().setDMAConfig(true)
        finish()
    }

    private fun onConfigureClicked(view: View) {
        // The config screen is started before this one finishes, so back from it does not return
        // here.
        DMAOptionUI2ConfigActivity.start(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_dma_activity_option2)

        setupButtons()
    }
}
