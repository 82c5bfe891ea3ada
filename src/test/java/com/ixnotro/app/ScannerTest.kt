/*
 * Tests the QR scanner flow under Robolectric. The first part opens the scanner tab from
 * HomeActivity, with and without the camera permission. The second part feeds texts straight into
 * the scanner view and checks what each text opens: a page, a viewer, or nothing. The companion
 * sets the app.domain system property to an https address before the class runs and restores it
 * afterwards, so links built from App.shared.domain are https links in these tests. Each scan
 * builds a fresh ScannerActivity.
 */
package com.ixnotro.app

import android.Manifest
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import com.budiyev.android.codescanner.CodeScannerView
import com.ixnotro.app.app.App
import com.ixnotro.app.pages.home.HomeActivity
import com.ixnotro.app.pages.home.LoginFragment
import com.ixnotro.app.pages.home.ScannerActivity
import com.ixnotro.app.start.RunsTheApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ticketingserver.TicketingServer

@RunWith(RobolectricTestRunner::class)
class ScannerTest : RunsTheApp() {

    companion object {
        /** The scanner acts on https links only, so the app's domain is the stand-in's address over https. */
        @BeforeClass
        @JvmStatic
        fun httpsDomain() {
            // Runs once before any test of this class. plainDomain puts the plain http address
            // back so later test classes see it again.
            System.setProperty("app.domain", TicketingServer.shared.url.replace("http://", "https://"))
        }

        @AfterClass
        @JvmStatic
        fun plainDomain() {
            System.setProperty("app.domain", TicketingServer.shared.url)
        }
    }

    private fun openScannerTab(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor("the first tab") { home.findViewById<View>(R.id.ticketTabButton).isSelected }
        home.findViewById<View>(R.id.scannerTabButton).performClick()
        // The pager stays on item 0 after the click, so the scanner tab acts without changing the
        // pager's page.
        assertEquals(0, home.findViewById<ViewPager>(R.id.viewPager).currentItem)
        return home
    }

    @Test
    fun theScannerTabAsksForTheCameraFirst() {
        val home = openScannerTab()
        // Without the camera grant, the tab asks for CAMERA only. The permission request is the
        // single started activity: nextStartedActivity pops it, and the null that follows shows
        // the scanner was not started.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).nextStartedActivity.action)
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun theScannerTabOpensTheScannerWithTheCamera() {
        // The grant is made on the application before the home screen is built, so the tab goes
        // straight to ScannerActivity and asks for no permission.
        shadowOf(App.shared).grantPermissions(Manifest.permission.CAMERA)
        val home = openScannerTab()
        assertEquals(ScannerActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertNull(shadowOf(home).lastRequestedPermission)
    }

    private fun scan(text: String): ScannerActivity {
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        // decoded gives false unless the scanner is previewing in a decoding mode, so this
        // assertion also checks that ScannerActivity started its preview during setup.
        assertTrue(scanner.findViewById<CodeScannerView>(R.id.scannerView).decoded(text))
        return scanner
    }

    @Test
    fun aLinkOnTheAppsDomainOpensItsPageWithoutRestartingHome() {
        // The domain was switched to https above, so this link counts as the app's own domain.
        val link = App.shared.domain + "my/tickets/ev1"
        val scanner = scan(link)
        waitFor("the page") { scanner.supportFragmentManager.findFragmentByTag("LoginFragment")?.view != null }
        val login = scanner.supportFragmentManager.findFragmentByTag("LoginFragment") as LoginFragment
        assertEquals(link, shadowOf(login.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // The page's callback neither starts an activity nor finishes the scanner. Only dismissing
        // the login fragment finishes it.
        login.jsInterface.callback()
        assertNull(shadowOf(scanner).nextStartedActivity)
        assertFalse(scanner.isFinishing)

        login.dismiss()
        waitFor("the scanner to finish") { scanner.isFinishing }
    }

    @Test
    fun anotherHttpsLinkOpensAViewerAndOtherTextIsIgnored() {
        val viewer = scan("https://example.org/offer")
        val intent = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/offer", intent.dataString)
        assertTrue(viewer.isFinishing)

        // Plain http text leads nowhere: no activity, no dialog, and the scanner stays open for
        // another scan.
        val ignored = scan("http://example.org/plain")
        assertNull(shadowOf(ignored).nextStartedActivity)
        assertNull(showingDialog())
        assertFalse(ignored.isFinishing)
    }
}
