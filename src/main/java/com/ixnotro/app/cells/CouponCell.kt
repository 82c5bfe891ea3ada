/*
 * List row for a Coupon. The cell holds the coupon as item and, on each bind, fills a possibly
 * recycled CellCouponBinding with the zone's coupon image, the zone name and a status text. Rows
 * are inflated through view binding, while the layout resource is still reported to the list
 * library.
 */
package com.ixnotro.app.cells

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ixnotro.app.R
import com.ixnotro.app.app.TXT_TIX_Expired
import com.ixnotro.app.app.TXT_TIX_Valid
import com.ixnotro.app.data.Coupon
import com.ixnotro.app.databinding.CellCouponBinding
import com.ixnotro.app.utils.toGlideUrl
import com.jaychang.srv.SimpleCell
import com.jaychang.srv.SimpleViewHolder

class CouponCell(data: Coupon) : SimpleCell<Coupon, CouponCell.ViewHolder>(data) {

    class ViewHolder(val binding: CellCouponBinding) : SimpleViewHolder(binding.root)

    override fun getLayoutRes() = R.layout.cell_coupon

    override fun onCreateViewHolder(parent: ViewGroup, view: View): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row itself. The view argument
        // passed in by the library is not used.
        val inflaterBinding = CellCouponBinding.inflate(inflater, parent, false)
        return ViewHolder(inflaterBinding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int, context: Context, payload: Any?) {
        val binding = viewHolder.binding

        // With no coupon image a recycled row's previous image is cleared.
        item.zone.couponImage?.let {
            Glide.with(context)
                .load(it.url.toGlideUrl())
                .into(binding.imageView)
        } ?: Glide.with(context).clear(binding.imageView)
        binding.nameLabel.setText(item.zone.name.displayText)
        // Status depends only on the used flag: a used coupon shows the expired text and an unused
        // one the valid text.
        val txtStatus = if (item.used) { TXT_TIX_Expired }else{ TXT_TIX_Valid }
        binding.statusLabel.setText(txtStatus)
    }

}
