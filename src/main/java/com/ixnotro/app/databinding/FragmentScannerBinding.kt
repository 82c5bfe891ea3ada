/*
 * Binds the scanner fragment layout. Only scannerButton is looked up, once, from the root that the
 * single inflate overload returns.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ixnotro.app.R

class FragmentScannerBinding private constructor(val root: View) {
    val scannerButton: Button = root.findViewById(R.id.scannerButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentScannerBinding =
            FragmentScannerBinding(inflater.inflateRoot(R.layout.fragment_scanner, parent, attachToParent))
    }
}
