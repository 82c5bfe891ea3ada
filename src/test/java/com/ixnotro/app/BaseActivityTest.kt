/*
 * Checks the screen helpers that HomeActivity inherits, one after another on a single activity:
 * the loading dialog, the soft loading view, the message dialog, hiding the keyboard and closing.
 */
package com.ixnotro.app

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.ixnotro.app.pages.home.HomeActivity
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

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest : RunsTheApp() {

    @Test
    fun theScreenHelpersWork() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The first tab puts up a dialog on its own. Dismissing it leaves showingDialog to find
        // only the dialogs the helpers open.
        waitFor("the first tab") { showingDialog() != null }
        showingDialog()!!.dismiss()

        home.showLoadingDialog()
        val loading = showingDialog() as ProgressDialog
        home.hideLoadingDialog()
        assertFalse(loading.isShowing)
        // hideLoadingDialog must both close the dialog and clear the loadingDialog field.
        assertNull(home.loadingDialog)

        home.showSoftLoading()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.loadingView).visibility)
        home.hideSoftLoading()
        assertEquals(View.GONE, home.findViewById<View>(R.id.loadingView).visibility)

        home.showMessageDialog("Saved")
        val message = showingDialog() as AlertDialog
        assertEquals("Saved", message.findViewById<TextView>(android.R.id.message).text.toString())
        // Not cancelable, so the message can be closed only through its button, not by back or an
        // outside tap.
        assertFalse(shadowOf(message).isCancelable)
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The button's dismiss goes through the main looper, so waitFor runs the looper before the
        // check.
        waitFor("the message to close") { !message.isShowing }

        val imm = home.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Shows the keyboard first, so hideKeyboard has something to hide.
        imm.showSoftInput(home.findViewById(R.id.viewPager), 0)
        home.hideKeyboard()
        assertFalse(shadowOf(imm).isSoftInputVisible)

        home.close(home.findViewById(R.id.viewPager))
        assertTrue(home.isFinishing)
    }
}
