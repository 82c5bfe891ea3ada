package com.ixnotro.app

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.ixnotro.app.app.App
import com.ixnotro.app.app.AppLanguage
import com.ixnotro.app.app.prefLanguage
import com.ixnotro.app.pages.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    @Config(qualifiers = "en-rUS")
    fun startsOnTheTicketTabAndAsksToLogIn() {
        assertEquals(AppLanguage.en, App.shared.getPrefString(prefLanguage))
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
    }
}
