package com.ixnotro.app.pages.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.ScanMode
import com.ixnotro.app.app.App
import com.ixnotro.app.databinding.ActivityScannerBinding
import com.ixnotro.app.managers.LogManager
import com.ixnotro.app.pages.base.BaseActivity

class ScannerActivity : BaseActivity() {
    private lateinit var binding: ActivityScannerBinding
    private lateinit var codeScanner: CodeScanner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupScanner()
    }

    override fun onResume() {
        super.onResume()

        codeScanner.startPreview()
    }

    override fun onPause() {
        // Released before `super.onPause` so the camera is freed while the activity is still
        // pausing.
        codeScanner.releaseResources()

        super.onPause()
    }

    private fun setupScanner () {
        binding = ActivityScannerBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val formats = CodeScanner.ALL_FORMATS

        codeScanner = CodeScanner(App.context, binding.scannerView)

        // Parameters
        codeScanner.setCamera(-1)                         // Camera Id (-1 means back camera)
        codeScanner.autoFocusMode = AutoFocusMode.SAFE   // Auto focus mode (SAFE/CONTINUOUS)
        codeScanner.scanMode = ScanMode.SINGLE            // Scan mode (SINGLE/CONTINUOUS/PREVIEW/CONTINUOUS_PREVIEW)

        // Callbacks
        codeScanner.setDecodeCallback {
            // Results that are plain text or use any other scheme are logged nowhere and simply
            // ignored.
            if (it.text.startsWith("https://")) {
                LogManager.shared.info("Scan result: ${it.text}")
                // This is a plain prefix test on the text, so any URL that begins with the app's
                // domain string counts as a login link.
                if (it.text.startsWith(App.shared.domain)) {
                    val dialog = LoginFragment()
                    val bundle = Bundle()
                    bundle.putString("url", it.text)
                    // When false, a login here does not restart `HomeActivity`; the scanner
                    // instead closes when the dialog stops.
                    bundle.putBoolean("shouldDismissWhenLogin", false)
                    dialog.arguments = bundle
                    dialog.dismissCallback = {
                        finish()
                    }
                    dialog.show(supportFragmentManager, "LoginFragment")

                } else {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.text))
                    startActivity(intent)
                    // The scanner closes right after handing the link to the outside app.
                    finish()
                }
            }
        }
    }
}
