/*
 * Keeps three tab fragments in one list whose index is both the pager page and the position of the
 * matching button. Switching goes only through goToTab, which records shownTab, selects the button
 * and calls onTabShow. The first switch waits for the pager's first layout, and the camera helpers
 * check for and request the camera permission.
 */
package com.ixnotro.app.pages.home

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.ixnotro.app.databinding.ActivityHomeBinding
import com.ixnotro.app.pages.base.BaseActivity
import com.ixnotro.app.pages.base.BaseFragment

/**
 * Hosts the tabs in a NoSwipePager: tickets (0), coupons (1) and the scanner (2).
 */
class HomeActivity : BaseActivity() {
    private lateinit var binding: ActivityHomeBinding
    /**
     * The order must match tabButtons. A restored fragment's class must be one of these three;
     * otherwise indexOfFirst gives -1 and the assignment throws.
     */
    private val tabs = mutableListOf<BaseFragment>(TicketHomeFragment(), CouponHomeFragment(), ScannerFragment())
    private var shownTab: Int? = null
    /**
     * Lazy because binding is lateinit and only set in onCreate.
     */
    private val tabButtons by lazy { listOf(binding.ticketTabButton, binding.couponTabButton, binding.scannerTabButton) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tabs restored with a recreated activity are the ones the pager shows.
        supportFragmentManager.fragments.filterIsInstance<BaseFragment>().forEach { restored ->
            tabs[tabs.indexOfFirst { it.javaClass == restored.javaClass }] = restored
        }
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With three tabs this is 2, so no page is destroyed and each tab keeps its view and its
        // loaded list.
        binding.viewPager.offscreenPageLimit = tabs.size - 1
        // Only the current page is resumed; the others go no further than started.
        binding.viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size
            override fun getItem(position: Int): Fragment = tabs[position]
        }
        tabButtons.forEachIndexed { index, button ->
            button.setOnClickListener { goToTab(index) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The pager adds its fragments on its first layout, so the first tab is shown after it.
        if (shownTab == null) binding.viewPager.post { if (shownTab == null) goToTab(0) }
    }

    fun goToTab(index: Int) {
        // Tapping the shown tab again only notifies it of the reselect. shownTab, the page and the
        // button states stay unchanged.
        if (shownTab == index) {
            tabs[index].onTabReselected()
            return
        }
        shownTab = index
        // false jumps to the page without the scroll animation.
        binding.viewPager.setCurrentItem(index, false)
        tabButtons.forEachIndexed { i, button ->
            button.isSelected = i == index
        }
        tabs[index].onTabShow()
    }

    fun isPermissionGranted(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun setupPermissions() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
    }

    companion object {
        const val CAMERA_REQUEST_CODE = 101
    }
}
