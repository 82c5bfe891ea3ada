/*
 * Checks which language is picked on first launch and the state of the home screen at start. The
 * @Config locale qualifiers decide what prefLanguage holds when a test begins: en-US and zh-TW
 * give English, and zh-HK gives Traditional Chinese. textsFollowTheSavedLanguage then changes the
 * saved language at run time. It checks that MultilingualData, the text constants and a newly
 * built HomeActivity all follow it.
 */
package com.ixnotro.app

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ixnotro.app.app.App
import com.ixnotro.app.app.AppLanguage
import com.ixnotro.app.app.TXT_ACCOUNT_Login_Hint
import com.ixnotro.app.app.TXT_TIX_Valid
import com.ixnotro.app.app.prefLanguage
import com.ixnotro.app.data.MultilingualData
import com.ixnotro.app.pages.home.HomeActivity
import com.ixnotro.app.start.RunsTheApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class StartTest : RunsTheApp() {

    @Test
    @Config(qualifiers = "en-rUS")
    fun startsOnTheTicketTabAndAsksToLogIn() {
        assertEquals(AppLanguage.en, App.shared.getPrefString(prefLanguage))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // A fresh start shows the login alert with the pager on the ticket tab, and the alert's
        // message is TXT_ACCOUNT_Login_Hint.
        waitFor("the login alert") { showingDialog() != null }
        assertEquals(0, home.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertTrue(home.findViewById<View>(R.id.ticketTabButton).isSelected)
        assertEquals(TXT_ACCOUNT_Login_Hint, showingDialog()!!.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    @Config(qualifiers = "zh-rHK")
    fun aHongKongLocalePicksTraditionalChineseOnFirstLaunch() {
        assertEquals(AppLanguage.zhHant, App.shared.getPrefString(prefLanguage))
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    fun anyOtherLocalePicksEnglishOnFirstLaunch() {
        // zh-TW does not select zhHant; among these tests only the Hong Kong region does.
        assertEquals(AppLanguage.en, App.shared.getPrefString(prefLanguage))
    }

    @Test
    fun textsFollowTheSavedLanguage() {
        val zone = MultilingualData().apply { en = "Stalls"; zhHant = "堂座" }
        App.shared.savePrefString(prefLanguage, AppLanguage.zhHant)
        assertEquals("堂座", zone.displayText)
        assertEquals("有效", TXT_TIX_Valid)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals("門票", home.findViewById<TextView>(R.id.ticketTabButton).text.toString())

        App.shared.savePrefString(prefLanguage, AppLanguage.en)
        // The same zone object now gives the English text, so displayText and TXT_TIX_Valid follow
        // the current preference on each read rather than keeping the value from creation.
        assertEquals("Stalls", zone.displayText)
        assertEquals("Valid", TXT_TIX_Valid)
    }
}
