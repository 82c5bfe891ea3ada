/*
 * Binds the scanner layout, whose only looked-up view is the CodeScannerView. Build it through
 * inflate, since the constructor is private.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.budiyev.android.codescanner.CodeScannerView
import com.ixnotro.app.R

class ActivityScannerBinding private constructor(val root: View) {
    val scannerView: CodeScannerView = root.findViewById(R.id.scannerView)

    companion object {
        // Same as the three-argument overload, with no parent and no attaching.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityScannerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityScannerBinding =
            ActivityScannerBinding(inflater.inflateRoot(R.layout.activity_scanner, parent, attachToParent))
    }
}
