/*
 * Walks through sign-in from a fresh HomeActivity. Accepting the login alert opens LoginFragment
 * on the server's login page, and an untrusted certificate error is answered through a dialog. The
 * page's JavaScript bridge is then fed three strings. A blank one does nothing. A quoted token is
 * saved without its quotes and restarts HomeActivity with a cleared task, followed by a forced
 * reload. Once a token is stored, a later one is ignored.
 */
package com.ixnotro.app

import android.content.DialogInterface
import android.content.Intent
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.ixnotro.app.app.App
import com.ixnotro.app.app.prefAccessToken
import com.ixnotro.app.managers.DataRepository
import com.ixnotro.app.pages.home.HomeActivity
import com.ixnotro.app.pages.home.LoginFragment
import com.ixnotro.app.start.RunsTheApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SignInTest : RunsTheApp() {

    @Test
    fun theSignInPageHandsTheTokenToTheAppWhichRestartsHome() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor("the login alert") { showingDialog() != null }
        (showingDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the sign-in page") { home.supportFragmentManager.findFragmentByTag("LoginFragment")?.view != null }
        val webView = home.supportFragmentManager.findFragmentByTag("LoginFragment")!!.requireView().findViewById<WebView>(R.id.webView)
        assertEquals(server.url + "login", shadowOf(webView).lastLoadedUrl)

        var answer = ""
        // Records the answer the app gives to the SSL error so the test can check it after the
        // dialog closes.
        val handler = object : SslErrorHandler() {
            override fun proceed() { answer = "proceed" }
            override fun cancel() { answer = "cancel" }
        }
        val certificate = SslCertificate("127.0.0.1", "Unknown issuer", Date(), Date())
        // The certificate dialog is an android.app.AlertDialog, not the androidx one used for the
        // login alert. Pressing its positive button still ends in cancel.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, SslError(SslError.SSL_UNTRUSTED, certificate, server.url + "login"))
        (showingDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the answer") { answer.isNotEmpty() }
        assertEquals("cancel", answer)
        val bridge = shadowOf(webView).getJavascriptInterface("javascript_obj") as LoginFragment.JavaScriptInterface

        // A blank string saves no token and starts nothing.
        bridge.callApp(" ")
        assertFalse(DataRepository.shared.isLogined)
        assertNull(shadowOf(home).nextStartedActivity)

        // The surrounding quotes are stripped before the token is saved, so the quoted value
        // becomes plain token-alice.
        bridge.callApp("\"token-alice\"")
        assertEquals("token-alice", App.shared.getPrefString(prefAccessToken))
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The reload counts as done only once the g3 tickets were requested and the repository is
        // using the cache again.
        waitFor("the forced reload") {
            server.requests.any { it.path == "/api/ticket_groups/g3/tickets" } && DataRepository.shared.shouldUseCache
        }

        // While a token is stored, a new one neither replaces it nor restarts home.
        bridge.callApp("token-bob")
        assertEquals("token-alice", App.shared.getPrefString(prefAccessToken))
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
