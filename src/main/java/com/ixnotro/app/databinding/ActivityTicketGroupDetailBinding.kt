/*
 * Binds the ticket group detail screen: the same kinds of toolbar, images, labels and
 * SimpleRecyclerView as the group screen, plus a DotPageIndicator, each found once by id in the
 * inflated root.
 */
package com.ixnotro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dotpageindicator.DotPageIndicator
import com.ixnotro.app.R
import com.jaychang.srv.SimpleRecyclerView

class ActivityTicketGroupDetailBinding private constructor(val root: View) {
    val toolBar: Toolbar = root.findViewById(R.id.toolBar)
    val eventBackImageView: ImageView = root.findViewById(R.id.eventBackImageView)
    val eventImageView: ImageView = root.findViewById(R.id.eventImageView)
    val nameLabel: TextView = root.findViewById(R.id.nameLabel)
    val descLabel: TextView = root.findViewById(R.id.descLabel)
    val recyclerView: SimpleRecyclerView = root.findViewById(R.id.recyclerView)
    val dotView: DotPageIndicator = root.findViewById(R.id.dotView)

    companion object {
        // Leaves the root detached, as an activity needs before handing it to setContentView.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityTicketGroupDetailBinding = inflate(inflater, null, false)

        // With attachToParent true the root is added to parent after inflating. Otherwise parent
        // only supplies layout params.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityTicketGroupDetailBinding =
            ActivityTicketGroupDetailBinding(inflater.inflateRoot(R.layout.activity_ticket_group_detail, parent, attachToParent))
    }
}
