package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates a binding's layout, adding it to the parent when asked, and returns its root. */
internal fun LayoutInflater.inflateRoot(layout: Int, parent: ViewGroup?, attachToParent: Boolean): View =
    inflate(layout, parent, false).also { if (attachToParent) parent?.addView(it) }
