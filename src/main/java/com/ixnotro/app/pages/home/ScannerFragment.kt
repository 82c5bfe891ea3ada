/*
 * A tab that only launches `ScannerActivity`, both when the tab is shown and when its button is
 * tapped. If camera permission is missing, it asks the host `HomeActivity` to request it instead.
 * Either way, it switches the host back to tab 0.
 */
package com.ixnotro.app.pages.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixnotro.app.databinding.FragmentScannerBinding
import com.ixnotro.app.pages.base.BaseFragment
import org.jetbrains.anko.startActivity

class ScannerFragment : BaseFragment() {
    private lateinit var binding: FragmentScannerBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentScannerBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.scannerButton.setOnClickListener {
            startScanner()
        }
    }

    override fun onTabShow() {
        super.onTabShow()

        startScanner()
    }

    private fun startScanner() {
        // The cast throws if this fragment is hosted by anything other than `HomeActivity`.
        val activity = activity as HomeActivity
        if (activity.isPermissionGranted()) {
            this.activity?.startActivity<ScannerActivity>()
        } else {
            activity.setupPermissions()
        }
        // Leaving the tab at once means returning from the scanner lands on tab 0 rather than
        // relaunching the scanner.
        activity.goToTab(0)
    }
}
