/*
 * Base activity that the app's screens extend for shared setup and UI helpers. It applies the app
 * locale to the context, locks the screen to portrait and logs each lifecycle step through
 * LogManager. The helpers cover hiding the keyboard, showing a blocking loading dialog, toggling
 * an inline loading view and showing a one-button message. The loading dialog is the only state
 * kept, and it is paired across the show and hide calls.
 */
package com.ixnotro.app.pages.base

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.ixnotro.app.R
import com.ixnotro.app.app.App
import com.ixnotro.app.managers.LogManager
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog

open class BaseActivity : AppCompatActivity() {

    /**
     * Set by showLoadingDialog and reset to null by hideLoadingDialog, so hiding twice does
     * nothing.
     */
    var loadingDialog: ProgressDialog? = null

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the context before super means the resources this activity loads resolve in the
        // app's chosen locale.
        super.attachBaseContext(App.shared.contextWithLocale(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        LogManager.shared.info("[${this.localClassName}] ***LifeCycle*** onCreate")
    }

    override fun onResume() {
        super.onResume()
        LogManager.shared.info("[${this.localClassName}] ***LifeCycle*** onResume")
    }

    override fun onPause() {
        super.onPause()
        LogManager.shared.info("[${this.localClassName}] ***LifeCycle*** onPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.shared.info("[${this.localClassName}] ***LifeCycle*** onDestroy")
    }

    /**
     * The View parameter matches the signature that android:onClick in layout XML needs; it is not
     * used.
     */
    fun close(view: View) {
        finish()
    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding needs a window token, taken here from the first child of the content root.
        imm.hideSoftInputFromWindow((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!.windowToken, 0)
    }

    fun showLoadingDialog() {
        loadingDialog = indeterminateProgressDialog(R.string.TXT_APP_Loading)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
    }

    fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * The layout must contain a view with id loadingView. Unlike the dialog, this does not block
     * touches elsewhere.
     */
    fun showSoftLoading() {
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
    }

    fun hideSoftLoading() {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
    }

    fun showMessageDialog(message: String) {
        // Anko's builder is turned into a platform AlertDialog so the cancel flags can be set. OK
        // only dismisses.
        with(alert(message) { positiveButton(R.string.TXT_APP_Ok) {} }.build() as AlertDialog) {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }
}
