/*
 * Exercises the signed-in ticket screens against the test server on a fixed 411x891 dp screen. The
 * screens are the home tab's ticket list, a group's ticket rows, the paged ticket detail with its
 * dots, the floor plan image, and the manage-ticket page. Every test starts signed in through
 * signIn. The helpers chain one screen into the next by clicking a row or button and building the
 * next activity from the intent the previous one started. apiCalls counts data requests so tests
 * can tell a server load from a cache load.
 */
package com.ixnotro.app

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixnotro.app.app.App
import com.ixnotro.app.app.prefAccessToken
import com.ixnotro.app.pages.home.HomeActivity
import com.ixnotro.app.pages.home.LoginFragment
import com.ixnotro.app.pages.home.TicketHomeFragment
import com.ixnotro.app.pages.ticket.FloorplanActivity
import com.ixnotro.app.pages.ticket.TicketGroupActivity
import com.ixnotro.app.pages.ticket.TicketGroupDetailActivity
import com.ixnotro.app.start.RunsTheApp
import com.dotpageindicator.DotPageIndicator
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TicketScreensTest : RunsTheApp() {

    /**
     * Formatted with SimpleDateFormat's default pattern and locale, so the expected row texts
     * below follow the machine's defaults rather than a fixed string.
     */
    private val concertTime = SimpleDateFormat().format(Date(1803902400000))

    @Before
    fun signIn() {
        // Runs before each test. Tests that need an account without tickets overwrite it with
        // token-bob.
        App.shared.savePrefString(prefAccessToken, "token-alice")
    }

    private fun ticketList(): Pair<HomeActivity, View> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = tab<TicketHomeFragment>(home)
        waitForList(list)
        return home to list
    }

    /**
     * QR code image requests are left out, so the count covers only data calls.
     */
    private fun apiCalls() = server.requests.filter { it.path.startsWith("/api/") && !it.path.endsWith("/qr_code") }

    /**
     * Throws when the position has no view holder yet, so callers wait for layout first.
     */
    private fun RecyclerView.row(index: Int): View = findViewHolderForAdapterPosition(index)!!.itemView

    @Test
    fun theTicketListLoadsFromTheServerThenFromTheCacheUntilPulled() {
        val (_, list) = ticketList()
        assertEquals(listOf("Harbour Concert", "1 Mar 2027, 8 pm\nCity Hall", "Night Drama", "Arts Centre"),
            texts(list.findViewById(R.id.recyclerView)))
        // A first load makes nine data calls in this exact order: ticket_groups five times,
        // coupons once, then each group's tickets.
        assertEquals(listOf("/api/ticket_groups", "/api/ticket_groups", "/api/ticket_groups", "/api/ticket_groups", "/api/ticket_groups",
            "/api/coupons", "/api/ticket_groups/g2/tickets", "/api/ticket_groups/g1/tickets", "/api/ticket_groups/g3/tickets"),
            apiCalls().map { it.path })
        // The four state-filtered ticket_groups calls cover both states for each event and session
        // pair. Comparing them as a set leaves their order unchecked.
        assertEquals(setOf("ev1 s1 mine_unnamed", "ev1 s1 mine_named", "ev2 s2 mine_unnamed", "ev2 s2 mine_named"),
            apiCalls().filter { "state" in it.query }.map { "${it.query["event_id"]} ${it.query["session_id"]} ${it.query["state"]}" }.toSet())

        // A second HomeActivity shows the same two rows without a single new data call, so the
        // list comes from the cache.
        val calls = apiCalls().size
        val (_, again) = ticketList()
        assertEquals(2, again.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(calls, apiCalls().size)

        pullToRefresh(again)
        // Pulling forces a reload that repeats every data call once, so the count doubles, for
        // example from 9 to 18.
        waitFor("the forced reload") { apiCalls().size == 2 * calls }
        waitForList(again)
        assertEquals(2, again.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        // Switching to an account without tickets before pulling makes the reload end in the empty
        // block.
        App.shared.savePrefString(prefAccessToken, "token-bob")
        pullToRefresh(again)
        waitFor("the empty reload") { again.findViewById<View>(R.id.noTicketBlock).visibility == View.VISIBLE }
        assertEquals(listOf("No active tickets"), texts(again))
    }

    @Test
    fun aUserWithoutTicketsSeesTheEmptyBlock() {
        App.shared.savePrefString(prefAccessToken, "token-bob")
        val (_, list) = ticketList()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.noTicketBlock).visibility)
        assertEquals(listOf("No active tickets"), texts(list))
    }

    private fun groupScreen(listRow: Int = 0): TicketGroupActivity {
        val (home, list) = ticketList()
        list.findViewById<RecyclerView>(R.id.recyclerView).row(listRow).performClick()
        // The group screen is built from the intent the list row started, so it receives whatever
        // extras the app put there.
        val group = Robolectric.buildActivity(TicketGroupActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        waitFor("the rows") { !group.findViewById<View>(R.id.recyclerView).isLayoutRequested }
        return group
    }

    @Test
    fun theGroupScreenShowsOneRowPerTicket() {
        val group = groupScreen()
        // The group header is followed by three ticket rows: A13 with no holder name, a named
        // holder in A12, and a standing ticket with no seat text.
        assertEquals(listOf("Harbour Concert", "1 Mar 2027, 8 pm\nCity Hall",
            "$concertTime\nStalls", "A13",
            "Alice Chan", "$concertTime\nStalls", "A12",
            "Ben Lee", "$concertTime\nStanding"), texts(group.window.decorView))
    }

    /**
     * By default this opens the first group's second row, the named A12 ticket, and waits until
     * the detail pager holds that same position.
     */
    private fun detailScreen(listRow: Int = 0, row: Int = 1): TicketGroupDetailActivity {
        val group = groupScreen(listRow)
        group.findViewById<RecyclerView>(R.id.recyclerView).row(row).performClick()
        val detail = Robolectric.buildActivity(TicketGroupDetailActivity::class.java, shadowOf(group).nextStartedActivity).setup().get()
        waitFor("the ticket page") { detail.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(row) != null }
        return detail
    }

    private fun floorPlan(detail: TicketGroupDetailActivity, row: Int): FloorplanActivity {
        val pager = detail.findViewById<RecyclerView>(R.id.recyclerView)
        pager.scrollToPosition(row)
        // The pager only holds view holders for the pages it has laid out, so row() needs the
        // scroll and this wait first.
        waitFor("the ticket") { pager.findViewHolderForAdapterPosition(row) != null && !pager.isLayoutRequested }
        pager.row(row).findViewById<View>(R.id.floorplanButton).performClick()
        return Robolectric.buildActivity(FloorplanActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
    }

    private fun redness(floorplan: FloorplanActivity, x: Float, y: Float): Int {
        val photo = floorplan.findViewById<ImageView>(R.id.photoView)
        waitFor("the floor plan") { photo.drawable is BitmapDrawable }
        val bitmap = (photo.drawable as BitmapDrawable).bitmap
        // Points are given in a frame 400 units wide and scaled to the bitmap. For example, an 800
        // px bitmap gives scale 2, so (134, 80) reads pixel (268, 160).
        val scale = bitmap.width / 400f
        return Color.red(bitmap.getPixel((x * scale).toInt(), (y * scale).toInt()))
    }

    private fun selectedDot(detail: TicketGroupDetailActivity): Int {
        val dots = detail.findViewById<DotPageIndicator>(R.id.dotView)
        // single fails unless exactly one dot is selected.
        return (0 until dots.childCount).single { dots.getChildAt(it).isSelected }
    }

    @Test
    fun theDetailPagerShowsTheTappedTicketAndItsButtons() {
        val detail = detailScreen()
        val pager = detail.findViewById<RecyclerView>(R.id.recyclerView)
        val page = pager.row(1)
        assertEquals(listOf("$concertTime", "Stalls", "Alice Chan - Seat A12", "Seated in the stalls", "View Floor Plan", "Manage Ticket"),
            texts(page))
        // There is one dot per ticket, three in all, and the dot of the tapped second ticket is
        // selected.
        assertEquals(3, detail.findViewById<DotPageIndicator>(R.id.dotView).childCount)
        assertEquals(1, selectedDot(detail))

        pager.scrollToPosition(2)
        waitFor("the unseated ticket") { pager.findViewHolderForAdapterPosition(2) != null && !pager.isLayoutRequested }
        // The standing ticket hides its floor plan button, and reaching it moves the selected dot
        // to 2.
        assertEquals(View.GONE, pager.row(2).findViewById<View>(R.id.floorplanButton).visibility)
        assertEquals(2, selectedDot(detail))

        pager.row(2).findViewById<View>(R.id.manageTicketButton).performClick()
        waitFor("the manage page") { detail.supportFragmentManager.findFragmentByTag("LoginFragment")?.view != null }
        val login = detail.supportFragmentManager.findFragmentByTag("LoginFragment") as LoginFragment
        // Manage Ticket opens LoginFragment on the server's my/tickets page for the ticket's
        // event.
        assertEquals(server.url + "my/tickets/ev1", shadowOf(login.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun theFloorPlanCirclesTheSeat() {
        val detail = detailScreen()
        val floorplan = floorPlan(detail, 1)
        assertEquals("Alice Chan - Seat A12", floorplan.title)
        // The sample 14 units right of (134 minus 14, 80) must be more than 50 red levels above
        // that point, so a red mark passes there and not at the point itself.
        assertTrue(redness(floorplan, 120 + 20 * 0.7f, 80f) > redness(floorplan, 120f, 80f) + 50)
        // The floor plan image was fetched with the signed-in token.
        assertTrue(server.requests.any { it.path == "/images/floor-ev1.png=s0" && it.token == "token-alice" })

        val other = floorPlan(detail, 0)
        // Ticket A13 has no holder, so its title is the seat alone. Its mark sits 40 units further
        // right than A12's.
        assertEquals("Seat A13", other.title)
        assertTrue(redness(other, 160 + 20 * 0.7f, 80f) > redness(other, 160f, 80f) + 50)
    }

    @Test
    fun aSeatWithoutAFloorPlanOpensWithoutAnImage() {
        // The first ticket of the second group, seat C7, comes with no floor plan.
        val floorplan = floorPlan(detailScreen(listRow = 1, row = 0), 0)
        assertEquals("Alice Chan - Seat C7", floorplan.title)
        assertEquals(null, floorplan.findViewById<ImageView>(R.id.photoView).drawable)
    }
}
