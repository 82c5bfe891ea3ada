/*
 * Binds a fragment layout that holds a WebView and a loadingView. The loading view is typed only
 * as View, which is enough to toggle its visibility.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.ixnotro.app.R

class FragmentMainBinding private constructor(val root: View) {
    val webView: WebView = root.findViewById(R.id.webView)
    val loadingView: View = root.findViewById(R.id.loadingView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainBinding =
            FragmentMainBinding(inflater.inflateRoot(R.layout.fragment_main, parent, attachToParent))
    }
}
