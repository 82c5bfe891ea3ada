/*
 * Shows one coupon passed in the intent under "coupon". Glide loads its optional header image and
 * its QR code, and the coupon's zone supplies the name and an optional HTML description. The
 * toolbar's up button acts as back.
 */
package com.ixnotro.app.pages.ticket

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.ixnotro.app.data.Coupon
import com.ixnotro.app.databinding.ActivityCouponDetailBinding
import com.ixnotro.app.pages.base.BaseActivity
import com.ixnotro.app.utils.toGlideUrl

class CouponDetailActivity : BaseActivity() {
    private lateinit var binding: ActivityCouponDetailBinding

    lateinit var coupon: Coupon

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCouponDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar shows no title; the coupon name appears in nameLabel instead.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The cast throws if the extra is missing or not a Coupon, so the screen needs this extra
        // to open at all.
        coupon = intent.getSerializableExtra("coupon") as Coupon

        //setup ui
        coupon.zone.couponImage?.let {
            Glide.with(this).load(it.url.toGlideUrl()).into(binding.headerImageView)
        }

        Glide.with(this).load(coupon.qrCodeLink.toGlideUrl()).into(binding.couponQRImageView)

        binding.nameLabel.text = coupon.zone.name.displayText

        // The description starts hidden and is shown only when the zone has one; its text is
        // parsed as HTML in legacy mode.
        binding.descLabel.apply {
            visibility = View.GONE
            coupon.zone.desc?.let {
                text = HtmlCompat.fromHtml(it.displayText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                visibility = View.VISIBLE
            }

        }

    }

    /**
     * The up arrow triggers onBackPressed; every other menu item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
