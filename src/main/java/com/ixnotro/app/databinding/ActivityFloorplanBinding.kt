/*
 * Wraps the inflated floorplan layout, looking up its toolbar and image view once, at
 * construction.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.ixnotro.app.R

class ActivityFloorplanBinding private constructor(val root: View) {
    val toolBar: Toolbar = root.findViewById(R.id.toolBar)
    val photoView: ImageView = root.findViewById(R.id.photoView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityFloorplanBinding = inflate(inflater, null, false)

        // A non-null parent lets the inflater build the root's layout params from it. The root is
        // added to that parent only when attachToParent is true.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityFloorplanBinding =
            ActivityFloorplanBinding(inflater.inflateRoot(R.layout.activity_floorplan, parent, attachToParent))
    }
}
