// Stand-in for the SimpleRecyclerView library's view holder (not served by Maven Central).
package com.jaychang.srv

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
