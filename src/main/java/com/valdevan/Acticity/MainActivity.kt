/*
 * Runs the main screen: a toolbar, a navigation drawer, a fragment container (flDashBoard) that
 * starts with StatisticsFragment, and a banner ad. Drawer items and the fab, hamburger and gift
 * buttons swap the fragment in the container, open the settings or privacy policy screens, or call
 * BaseActivity helpers for sharing, rating and interstitial ads. A local broadcast receiver is
 * registered in onCreate and unregistered in onDestroy. It counts "IS_FOR_ADS" broadcasts in a
 * counter shared by every instance and shows an interstitial once the count reaches four.
 * setContentView must run before any findViewById call in onCreate.
 */
package com.valdevan.Acticity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.common.view.CBTextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.valdevan.Fragment.FreeFragment
import com.valdevan.Fragment.StatisticsFragment
import com.valdevan.R

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, View.OnClickListener{

    private lateinit var mAdView : AdView
    /**
     * Assigned in onCreate and read in onDestroy to unregister, so onDestroy depends on onCreate
     * having reached that assignment.
     */
    private lateinit var commonReceiver: MyBroadCastReceiver

    companion object {
        /**
         * Lives in the companion object, so the count is shared by all MainActivity instances and
         * survives recreation of the activity within the same process.
         */
        var adBroadcastCount = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val intentFilter = IntentFilter()
        intentFilter.addAction("IS_FOR_ADS")
        this.commonReceiver = MyBroadCastReceiver()
        // Only broadcasts with the "IS_FOR_ADS" action, sent through LocalBroadcastManager inside
        // this process, reach the receiver; the matching unregister happens in onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(commonReceiver, intentFilter)

        ActionBarDrawerToggle(this, findViewById<DrawerLayout>(R.id.drawer_layout), findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)

        onCreateActions()
        setWidgetOperations()
        loadAdMobBanner()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(commonReceiver)
        super.onDestroy()
    }

    private fun loadAdMobBanner() {

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder()
            .build()
        mAdView.loadAd(adRequest)
    }

    private fun onCreateActions() {
        findViewById<ImageView>(R.id.ivHamburger).visibility =  View.VISIBLE
        findViewById<CBTextView>(R.id.tvTitle).visibility =  View.VISIBLE
        findViewById<ImageView>(R.id.ivBack).visibility =  View.GONE


        findViewById<CBTextView>(R.id.tvTitle).text = "Messenger"
        // The screen opens on the same fragment and with the same arguments as the Statistics
        // drawer item.
        replaceFragment(true, R.id.flDashBoard, StatisticsFragment(), Bundle())
    }

    private fun setWidgetOperations() {
        findViewById<ImageView>(R.id.fab).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivHamburger).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivGift).setOnClickListener(this)
    }

    /**
     * A back press first closes an open drawer and leaves the activity only when the drawer is
     * already closed.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        else
            super.onBackPressed()
    }

    /**
     * Returning true marks the item as handled. The drawer is closed after every item, including
     * those that start another activity.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navStatistics -> {
                replaceFragment(true, R.id.flDashBoard, StatisticsFragment(), Bundle())
            }

            R.id.navFree -> {
                replaceFragment(false, R.id.flDashBoard, FreeFragment(), Bundle())
            }

            R.id.navSetting -> startNewActivity(Intent(this, SettingActivity::class.java))

            R.id.nav_share -> shareApp()

            R.id.navRate -> rateUs()

            // The URL and title are passed under the extra keys "appUrl" and "appName";
            // SettingActivity sends the same pair.
            R.id.navPrivacyPolicy -> {
                val intent = Intent(this, WebSocialMediaScreen::class.java)
                intent.putExtra("appUrl", resources.getString(R.string.privacy_policy_url))
                intent.putExtra("appName", resources.getString(R.string.privacy_policy))
                startNewActivity(intent)
            }

        }

        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * The v!! dereference throws on a null view. The fab opens the same SettingActivity as the
     * drawer's settings item.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.fab -> startNewActivity(Intent(this, SettingActivity::class.java))

            // The hamburger toggles the drawer: it opens the drawer when closed and closes it when
            // open.
            R.id.ivHamburger -> {
                val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
                if (!drawerLayout.isDrawerOpen(GravityCompat.START))
                    drawerLayout.openDrawer(GravityCompat.START)
                else
                    drawerLayout.closeDrawer(GravityCompat.START)
            }

            R.id.ivGift -> {
                showInterstitialAd()
            }
        }
    }

    /**
     * An inner class, so onReceive can call the enclosing activity's showInterstitialAd.
     */
    inner class MyBroadCastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Any exception thrown while handling the broadcast, including from
            // showInterstitialAd, is printed and swallowed instead of escaping onReceive.
            try {

                // A null action compares as false here, so such intents are ignored.
                if (intent.action.equals("IS_FOR_ADS", ignoreCase = true)) {
                    adBroadcastCount = adBroadcastCount + 1

                    // Show an interstitial on every fourth broadcast
                    if (adBroadcastCount >= 4) {
                        // The counter is reset before the ad is shown, so successive broadcasts
                        // count 1, 2, 3, then 4 → 0 with an ad, and the next ad needs four more.
                        adBroadcastCount = 0
                        showInterstitialAd()
                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

}
