// Stand-in for the SimpleRecyclerView library's cell (not served by Maven Central): one list row
// with its item, layout, view holder, binding and click listener.
package com.jaychang.srv

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class SimpleCell<T, VH : SimpleViewHolder>(val item: T) {

    var onCellClickListener: (() -> Unit)? = null

    @JvmName("setOnCellClickListenerFunction")
    fun setOnCellClickListener(listener: () -> Unit) {
        onCellClickListener = listener
    }

    abstract fun getLayoutRes(): Int

    abstract fun onCreateViewHolder(parent: ViewGroup, view: View): VH

    abstract fun onBindViewHolder(viewHolder: VH, position: Int, context: Context, payload: Any?)
}
