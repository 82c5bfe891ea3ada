/*
 * Holds typed references to the views of the coupon detail layout, each looked up once by id when
 * the binding is built from an inflated root. Only the companion's inflate overloads can build it,
 * since the constructor is private.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ixnotro.app.R

class ActivityCouponDetailBinding private constructor(val root: View) {
    val toolBar: Toolbar = root.findViewById(R.id.toolBar)
    val headerImageView: ImageView = root.findViewById(R.id.headerImageView)
    val couponQRImageView: ImageView = root.findViewById(R.id.couponQRImageView)
    val nameLabel: TextView = root.findViewById(R.id.nameLabel)
    val descLabel: TextView = root.findViewById(R.id.descLabel)

    companion object {
        // Inflates with no parent, so the root stays detached and the caller must attach it, for
        // example with setContentView.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCouponDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityCouponDetailBinding =
            ActivityCouponDetailBinding(inflater.inflateRoot(R.layout.activity_coupon_detail, parent, attachToParent))
    }
}
