/*
 * Binds one coupon cell's image, name and status labels, looked up once from the root. Unlike the
 * activity bindings, it offers only the inflate overload that takes a parent.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnotro.app.R

class CellCouponBinding private constructor(val root: View) {
    val imageView: ImageView = root.findViewById(R.id.imageView)
    val nameLabel: TextView = root.findViewById(R.id.nameLabel)
    val statusLabel: TextView = root.findViewById(R.id.statusLabel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CellCouponBinding =
            CellCouponBinding(inflater.inflateRoot(R.layout.cell_coupon, parent, attachToParent))
    }
}
