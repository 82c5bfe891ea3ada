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
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainBinding {
            val root = inflater.inflate(R.layout.fragment_main, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentMainBinding(root)
        }
    }
}
