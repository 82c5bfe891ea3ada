package com.ixnotro.app.start

import android.app.Activity
import android.content.DialogInterface
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.ixnotro.app.R
import com.ixnotro.app.pages.home.HomeActivity
import com.ixnotro.app.pages.home.LoginFragment
import com.ixnotro.app.pages.home.TicketHomeFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.logging.Level
import java.util.logging.Logger

/**
 * The start: runs the real App and HomeActivity against the server stand-in and prints what the
 * screen shows. Given -Dtoken=<a token of the data file>, it first signs in through
 * LoginFragment's bridge, as the sign-in page does, and prints the loaded ticket list.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : RunsTheApp() {

    @Test
    fun start() {
        // Without -Dverbose, only warnings and worse are logged, so the printed screens stay
        // readable.
        if (System.getProperty("verbose") == null) Logger.getLogger("").level = Level.WARNING
        var home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // With no token stored, the first tab puts up a dialog; its appearance marks startup as
        // done.
        waitFor("the first tab") { showingDialog() != null }
        show(home)

        // Without a token, the run ends after printing the first screen.
        val token = System.getProperty("token") ?: return
        (showingDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the sign-in page") { showingDialog()?.findViewById<WebView>(R.id.webView) != null }
        show(home)
        // callApp gets the token wrapped in quotes, as a JSON string.
        val webView = showingDialog()!!.findViewById<WebView>(R.id.webView)
        (shadowOf(webView).getJavascriptInterface("javascript_obj") as LoginFragment.JavaScriptInterface).callApp("\"$token\"")

        // Sign-in starts a new HomeActivity; building it from that intent carries on as the app
        // would.
        home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        waitForList(tab<TicketHomeFragment>(home))
        waitFor("the event images") { describe(home).any { it.startsWith("[image") } }
        show(home)
    }

    private fun show(activity: Activity) {
        println("---- ${activity.javaClass.simpleName} ----")
        describe(activity).forEach { println(it) }
    }
}
