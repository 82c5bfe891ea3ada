/*
 * Shows a full-screen dialog whose WebView loads a login page, either `App.shared.domain +
 * "login"` or the "url" argument, and waits for the page to report a login. After each page
 * finishes loading, it defines a JavaScript function that forwards its message to
 * `JavaScriptInterface`, which is registered under `JAVASCRIPT_OBJ`. If the message is non-blank
 * and no one is logged in yet, the interface logs in with it and runs the callback. Unless
 * `shouldDismissWhenLogin` is false, the callback closes the dialog and restarts `HomeActivity` as
 * a fresh task.
 */
package com.ixnotro.app.pages.home

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.DialogInterface
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.ixnotro.app.R
import com.ixnotro.app.app.App
import com.ixnotro.app.databinding.FragmentMainBinding
import com.ixnotro.app.managers.DataRepository
import com.ixnotro.app.managers.LogManager

class LoginFragment: DialogFragment() {
    private lateinit var binding: FragmentMainBinding
    val JAVASCRIPT_OBJ = "javascript_obj"
    /**
     * Defaults to true, so opening the dialog with no arguments keeps the HomeActivity restart
     * after login.
     */
    var shouldDismissWhenLogin = true
    var dismissCallback: (() -> Unit)? = null

    val jsInterface = JavaScriptInterface {
        if (shouldDismissWhenLogin) {
            dismiss()
            val intent = Intent(context, HomeActivity::class.java)
            // `CLEAR_TASK` together with `NEW_TASK` drops every activity in the task, so
            // `HomeActivity` becomes its only screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context?.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMainBinding.inflate(layoutInflater, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var url = App.shared.domain + "login"
        arguments?.getString("url")?.let { url = it }
        // `getBoolean` returns false for a missing key, so a bundle holding only "url" also turns
        // the restart off; only null arguments keep the default of true.
        arguments?.getBoolean("shouldDismissWhenLogin")?.let { shouldDismissWhenLogin = it }

        binding.webView.settings.javaScriptEnabled = true
        // This replaces the whole user agent string, so the server sees exactly "android_app".
        binding.webView.settings.userAgentString = "android_app"
        // Registered before `loadUrl`, so the object already exists when the first page's script
        // runs.
        binding.webView.addJavascriptInterface(jsInterface, JAVASCRIPT_OBJ)
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                val builder = AlertDialog.Builder(context)
                builder.setMessage(R.string.TXT_WebView_SSL_Msg)
                // A page whose certificate is not trusted is never loaded, whichever button the user picks.
                builder.setPositiveButton(R.string.TXT_WebView_SSL_Msg_Process) { dialog: DialogInterface?, ok: Int -> handler.cancel()}
                builder.setNegativeButton(R.string.TXT_WebView_SSL_Msg_Cancel) { dialog: DialogInterface?, cancel: Int -> handler.cancel()}
                val alert = builder.create()
                alert.show()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // After the fragment is removed, `binding` and the dialog no longer belong to a
                // live screen, so late page loads are ignored.
                if (isAdded) {
                    // Stop Loading
                    binding.loadingView.visibility = View.GONE

                    // Inject JavaScript
                    injectJavaScriptFunction()
                }
            }
        }

        binding.webView.loadUrl(url)
    }

    override fun onStart() {
        super.onStart()

        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)

        // Together with the `MATCH_PARENT` layout, this stretches the dialog window edge to edge
        // so the WebView covers the whole screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onStop() {
        super.onStop()

        // Runs on every stop, not only on dismissal, so sending the app to the background also
        // triggers it.
        dismissCallback?.let { it() }
    }

    private fun injectJavaScriptFunction() {
        // The page must already define `window.androidObj`; this only attaches `callApp` to it. It
        // is re-run after every page load because navigation discards previously injected script.
        binding.webView.loadUrl("javascript: window.androidObj.callApp = function(message) { $JAVASCRIPT_OBJ.callApp(message) }")
    }

    class JavaScriptInterface(var callback: () -> Unit) {
        @JavascriptInterface
        fun callApp(content: String) {
            LogManager.shared.info("callApp $content")
            // A JSON-quoted message such as `"abc"` arrives with its quotes, and this reduces it
            // to `abc`.
            val value = content.replace("\"", "")
            // The logged-in check stops a second call from logging in again and firing the
            // callback twice.
            if (value.isNotBlank() && !DataRepository.shared.isLogined) {
                DataRepository.shared.login(value)
                callback()
            }
        }
    }
}
