/*
 * Base fragment whose tab hooks log by default and can be overridden. showLoginAlert asks the user
 * to log in and, on OK, opens LoginFragment as a dialog in the parent fragment manager.
 */
package com.ixnotro.app.pages.base

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.ixnotro.app.app.TXT_ACCOUNT_Login_Hint
import com.ixnotro.app.app.TXT_APP_App_Name
import com.ixnotro.app.app.TXT_APP_Cancel
import com.ixnotro.app.app.TXT_APP_Ok
import com.ixnotro.app.managers.LogManager
import com.ixnotro.app.pages.home.LoginFragment

open class BaseFragment : Fragment() {

    open fun onTabShow() {
        LogManager.shared.info("[${this}] ***LifeCycle*** onTabShow")
    }

    open fun onTabReselected() {
        LogManager.shared.info("[${this}] ***LifeCycle*** onTabReselected")
    }

    fun showLoginAlert() {
        // Stops a second prompt when LoginFragment is already the newest fragment in the parent
        // manager.
        if ((parentFragmentManager.fragments.last() is LoginFragment)) return

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(TXT_APP_App_Name)
        builder.setMessage(TXT_ACCOUNT_Login_Hint)
        // The empty handler lets Cancel simply dismiss the dialog.
        builder.setNegativeButton(TXT_APP_Cancel) { _, _ ->

        }
        builder.setPositiveButton(TXT_APP_Ok) { _, _ ->
            LoginFragment().show(parentFragmentManager, "LoginFragment")
        }
        val dialog = builder.create()
        dialog.show()
    }
}
