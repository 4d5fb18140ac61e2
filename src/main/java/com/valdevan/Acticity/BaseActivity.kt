/*
 * Shared base for the app's screens, with helpers that build store, share, feedback and ad actions
 * and swap fragments into a container. storeLink is built from the running package name, so
 * shareApp and rateUs both point at this app's own store page. Screens that should count toward
 * interstitials are opened through startNewActivity, which starts the intent and then sends a
 * local broadcast.
 */
package com.valdevan.Acticity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.valdevan.R

open class BaseActivity : AppCompatActivity() {

    val activity
        get() = this

    private val storeLink
        get() = "https://play.google.com/store/apps/details?id=$packageName"

    fun getAppVersionName(context: Context) =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    // A root fragment clears the back stack; any other is added to it, so back returns to the root.
    fun replaceFragment(isRoot: Boolean, containerId: Int, fragment: Fragment, bundle: Bundle) {
        // Arguments are attached before the transaction is built, so the fragment has them by the
        // time it is created.
        fragment.arguments = bundle
        if (isRoot)
            // A null name with INCLUSIVE pops every entry, so after a root replace
            // backStackEntryCount is 0.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(containerId, fragment)
            .apply { if (!isRoot) addToBackStack(null) }.commit()
    }

    fun startNewActivity(intent: Intent) {
        startActivity(intent)
        // MainActivity counts the screens opened, for its interstitials.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("IS_FOR_ADS"))
    }

    fun shareApp() {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storeLink)
        startActivity(Intent.createChooser(intent, "Share"))
    }

    fun rateUs() = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)))

    fun sendFeedback() = startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Feedback"))

    fun showInterstitialAd() {
        val interstitialAd = InterstitialAd(this)
        interstitialAd.adListener = object : AdListener() {
            // The ad is shown only from the loaded callback, and each call builds a new
            // InterstitialAd, so nothing is kept between calls.
            override fun onAdLoaded() = interstitialAd.show()
        }
        interstitialAd.loadAd(AdRequest.Builder().build())
    }
}
