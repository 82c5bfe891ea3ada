/*
 * Drives the coupon tab through HomeActivity. couponTab signs in by saving a token before the
 * activity starts, then opens the tab and waits for its list. detail taps a cell and starts the
 * CouponDetailActivity its click launched.
 */
package com.ixnotro.app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnotro.app.app.App
import com.ixnotro.app.app.prefAccessToken
import com.ixnotro.app.pages.home.CouponHomeFragment
import com.ixnotro.app.pages.home.HomeActivity
import com.ixnotro.app.pages.ticket.CouponDetailActivity
import com.ixnotro.app.start.RunsTheApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CouponTest : RunsTheApp() {

    private fun couponTab(token: String): Pair<HomeActivity, View> {
        App.shared.savePrefString(prefAccessToken, token)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The ticket button becomes selected only once the posted first goToTab(0) has run, so the
        // coupon click that follows is a real switch to tab 1.
        waitFor("the first tab") { home.findViewById<View>(R.id.ticketTabButton).isSelected }
        home.findViewById<View>(R.id.couponTabButton).performClick()
        val list = tab<CouponHomeFragment>(home)
        // Waiting for layout as well lets detail find view holders by adapter position.
        waitForList(list)
        return home to list
    }

    private fun detail(home: HomeActivity, list: View, index: Int): CouponDetailActivity {
        list.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // nextStartedActivity consumes the intent the cell click started, which carries the coupon
        // extra.
        return Robolectric.buildActivity(CouponDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    @Test
    fun theCouponTabListsCouponsAndOpensTheirDetail() {
        val (home, list) = couponTab("token-alice")
        // Each cell gives its name and then its status, in list order.
        assertEquals(listOf("Drink Coupon", "Valid", "Snack Coupon", "Expired"),
            texts(list.findViewById(R.id.recyclerView)))

        val drink = detail(home, list, 0)
        assertEquals("Drink Coupon", drink.findViewById<TextView>(R.id.nameLabel).text.toString())
        assertEquals("One free drink", drink.findViewById<TextView>(R.id.descLabel).text.toString())
        assertEquals(View.VISIBLE, drink.findViewById<View>(R.id.descLabel).visibility)
        // The detail screen fetches this coupon's QR code with the signed-in token.
        waitFor("the coupon QR code") { server.requests.any { it.path == "/api/tickets/c1/qr_code" && it.token == "token-alice" } }

        val snack = detail(home, list, 1)
        // The snack coupon's detail hides descLabel instead of showing it.
        assertEquals(View.GONE, snack.findViewById<View>(R.id.descLabel).visibility)

        App.shared.savePrefString(prefAccessToken, "token-bob")
        pullToRefresh(list)
        // Bob has no coupons, so the forced reload clears the old cells and shows the empty text,
        // which is then the only text left in the list.
        waitFor("the empty reload") { list.findViewById<View>(R.id.noTicketBlock).visibility == View.VISIBLE }
        assertEquals(listOf("No active coupons"), texts(list))
    }

    @Test
    fun aUserWithoutCouponsSeesTheEmptyText() {
        val (_, list) = couponTab("token-bob")
        assertEquals(listOf("No active coupons"), texts(list))
    }
}
