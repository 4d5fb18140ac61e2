/*
 * Robolectric tests drive the app from its launch intent through taps, drawer selections and back
 * presses, then check the views, fragments and intents each action produces. Before each test,
 * launch resets the local broadcast singleton and MainActivity's ad counter, because both are
 * static and would otherwise carry state between tests. The helpers chain together. click taps a
 * view, lets the looper run and returns the next started intent. open turns that intent into a
 * fully set-up activity of its component. select opens the drawer first and asserts that it is
 * closed after the menu action.
 */
package com.valdevan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.GravityCompat.START
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.valdevan.Acticity.*
import com.valdevan.Fragment.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private lateinit var main: MainActivity
    private val drawer get() = main.findViewById<DrawerLayout>(R.id.drawer_layout)!!
    private val url get() = main.getString(R.string.privacy_policy_url)

    @Before
    fun launch() {
        // The library's singleton outlives each test.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        MainActivity.adBroadcastCount = 0
        // The app is started through the package's launch intent, so the test follows the
        // manifest's launcher activity.
        main = open(RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage("com.valdevan")) as MainActivity
    }

    private fun open(intent: Intent?) = Robolectric.buildActivity(
        Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    // Robolectric draws no frames: step the drawer's slide.
    private fun idle() = repeat(20) {
        // Twenty steps of 50 ms give the slide about one second of looper time to settle.
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun click(screen: Activity, id: Int): Intent? {
        screen.findViewById<View>(id)!!.performClick()
        idle()
        // nextStartedActivity consumes the intent, so each one can be read only once; it is null
        // when nothing was started.
        return shadowOf(screen).nextStartedActivity
    }

    private fun select(id: Int): Intent? {
        click(main, R.id.ivHamburger)
        main.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(id, 0)
        idle()
        assertFalse(drawer.isDrawerOpen(START))
        return shadowOf(main).nextStartedActivity
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id)!!.text.toString()

    private fun back() = main.onBackPressed().also { idle() }

    private fun dashBoard() = main.supportFragmentManager.findFragmentById(R.id.flDashBoard)

    @Test
    fun startShowsToolbarStatisticsAndBanner() {
        assertEquals("Messenger", text(main, R.id.tvTitle))
        assertTrue(main.findViewById<View>(R.id.ivHamburger)!!.isShown)
        assertFalse(main.findViewById<View>(R.id.ivBack)!!.isShown)
        assertTrue(dashBoard() is StatisticsFragment)
        assertEquals("Ad", text(main, R.id.adView))
    }

    @Test
    fun hamburgerAndBackOpenAndCloseTheDrawer() {
        click(main, R.id.ivHamburger)
        assertTrue(drawer.isDrawerOpen(START))
        click(main, R.id.ivHamburger)
        assertFalse(drawer.isDrawerOpen(START))
        click(main, R.id.ivHamburger)
        // The first back only closes the open drawer; the second, with the drawer shut, finishes
        // the activity.
        back()
        assertFalse(drawer.isDrawerOpen(START) || main.isFinishing)
        back()
        assertTrue(main.isFinishing)
    }

    @Test
    fun drawerItemsFillTheDashBoardOrOpenScreensAndOffers() {
        // Free fills the dashboard without starting an activity, and back pops it off the stack to
        // Statistics.
        assertNull(select(R.id.navFree))
        assertTrue(dashBoard() is FreeFragment)
        back()
        assertTrue(dashBoard() is StatisticsFragment)
        select(R.id.navFree)
        // Statistics is a root selection, so it clears the Free entry left on the stack.
        assertNull(select(R.id.navStatistics))
        assertEquals(0, main.supportFragmentManager.backStackEntryCount)

        assertTrue(open(select(R.id.navSetting)) is SettingActivity)
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, so the store link is read one
        // level down.
        val link = select(R.id.nav_share)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("https://play.google.com/store/apps/details?id=com.valdevan", link)
        assertEquals(link, select(R.id.navRate)!!.dataString)
    }

    @Test
    fun fabOpensSettingsAndGiftShowsInterstitial() {
        assertTrue(open(click(main, R.id.fab)) is SettingActivity)
        click(main, R.id.ivGift)
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun everyFourthScreenOpenedShowsInterstitialAndResetsTheCount() {
        // A second MainActivity is built and destroyed first, and main must still count the taps
        // that follow.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        // Three opens stay below the threshold, so there is no toast yet; the fourth shows one and
        // resets the count to 0.
        repeat(3) { click(main, R.id.fab) }
        assertNull(ShadowToast.getLatestToast())
        click(main, R.id.fab)
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast())
        assertEquals(0, MainActivity.adBroadcastCount)
    }

    @Test
    fun settingsRowsGiveTheirResults() {
        val setting = open(click(main, R.id.fab))
        assertEquals("Ad", text(setting, R.id.adView))
        // Feedback is a mailto: intent whose subject is the app name, here Messenger, followed by
        // Feedback.
        val mail = click(setting, R.id.flFeedback)!!
        assertEquals("mailto:", mail.dataString)
        assertEquals("Messenger Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(Intent.ACTION_VIEW, click(setting, R.id.flRate)!!.action)
        assertEquals(Intent.ACTION_CHOOSER, click(setting, R.id.flShare)!!.action)
        assertTrue(open(click(setting, R.id.flAboutUs)) is AboutUsScreen)
        assertEquals(url, click(setting, R.id.flPrivacyPolicy)!!.getStringExtra("appUrl"))
        click(setting, R.id.ivBack)
        assertTrue(setting.isFinishing)
    }

    @Test
    fun aboutShowsVersionNameAndGoesBack() {
        val about = open(click(open(click(main, R.id.fab)), R.id.flAboutUs))
        assertEquals("v 1.0", text(about, R.id.tvAppVersionName))
        click(about, R.id.ivBack)
        assertTrue(about.isFinishing)
    }

    @Test
    fun webScreenShowsThePageOfItsExtras() {
        val web = open(select(R.id.navPrivacyPolicy))
        assertEquals("Privacy Policy", text(web, R.id.tvTitle))
        // The shadow records the URL passed to loadUrl.
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
