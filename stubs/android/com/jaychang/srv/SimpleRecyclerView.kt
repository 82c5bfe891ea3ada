// Stand-in for the SimpleRecyclerView library's list (not served by Maven Central): a RecyclerView
// that turns its cells into rows, vertical unless the layout names a layout manager.
package com.jaychang.srv

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SimpleRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val cells = mutableListOf<SimpleCell<*, *>>()

    init {
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
        adapter = CellAdapter()
    }

    fun addCells(newCells: List<SimpleCell<*, *>>) {
        val start = cells.size
        cells.addAll(newCells)
        adapter?.notifyItemRangeInserted(start, newCells.size)
    }

    fun removeAllCells() {
        val count = cells.size
        cells.clear()
        adapter?.notifyItemRangeRemoved(0, count)
    }

    fun isEmpty() = cells.isEmpty()

    private inner class CellAdapter : Adapter<SimpleViewHolder>() {
        override fun getItemCount() = cells.size

        override fun getItemViewType(position: Int) = cells[position].getLayoutRes()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return cells.first { it.getLayoutRes() == viewType }.onCreateViewHolder(parent, view)
        }

        override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) =
            onBindViewHolder(holder, position, mutableListOf())

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: SimpleViewHolder, position: Int, payloads: MutableList<Any>) {
            val cell = cells[position] as SimpleCell<Any?, SimpleViewHolder>
            cell.onBindViewHolder(holder, position, holder.itemView.context, payloads.firstOrNull())
            holder.itemView.setOnClickListener { cell.onCellClickListener?.invoke() }
        }
    }
}
