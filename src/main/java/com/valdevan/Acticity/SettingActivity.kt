/*
 * Shows the settings page: a back arrow, five rows (feedback, rate, share, about, privacy policy)
 * and a banner ad loaded once in onCreate. Each click goes through onClick, which either starts
 * another screen or calls a BaseActivity helper.
 */
package com.valdevan.Acticity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.valdevan.R

class SettingActivity : BaseActivity(), View.OnClickListener {


    /**
     * Set only inside loadAdMobBanner, which onCreate calls after setContentView; reading it
     * before that throws.
     */
    private lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // Both calls look up views, so they must follow setContentView.
        setWidgetOperations()
        loadAdMobBanner()
    }

    private fun loadAdMobBanner() {

        // Throws if the adView element in this layout is not an AdView.
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder()
            .build()
        mAdView.loadAd(adRequest)
    }

    private fun setWidgetOperations() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.flFeedback).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.flRate).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.flShare).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.flAboutUs).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.flPrivacyPolicy).setOnClickListener(this)
    }

    /**
     * The v!! dereference throws on a null view. Views not listed below fall through the when and
     * do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.flAboutUs -> {
                val intent = Intent(this, AboutUsScreen::class.java)
                startNewActivity(intent)
            }

            R.id.flShare -> shareApp()

            R.id.flFeedback -> sendFeedback()

            R.id.flRate -> rateUs()

            // Sends the same "appUrl" and "appName" extras as MainActivity's privacy policy drawer
            // item, with the URL and title taken from string resources.
            R.id.flPrivacyPolicy -> {
                val intent = Intent(this, WebSocialMediaScreen::class.java)
                intent.putExtra("appUrl", resources.getString(R.string.privacy_policy_url))
                intent.putExtra("appName", resources.getString(R.string.privacy_policy))
                startNewActivity(intent)
            }

            // The back arrow uses the normal back handling instead of a separate close path.
            R.id.ivBack -> {
                onBackPressed()
            }

        }
    }

}
