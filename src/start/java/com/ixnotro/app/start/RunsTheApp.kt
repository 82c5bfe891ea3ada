package com.ixnotro.app.start

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.ixnotro.app.R
import com.ixnotro.app.managers.DataRepository
import com.ixnotro.app.pages.home.HomeActivity
import io.realm.Realm
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ticketingserver.TicketingServer
import java.time.Duration

/**
 * Runs the app under Robolectric against the ticketing server stand-in: the server starts before
 * the first App (App.domain reads app.domain), and each run begins with an empty local store.
 */
abstract class RunsTheApp {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Only touches shared, which starts the server before any test builds the first App.
            TicketingServer.shared
        }
    }

    val server: TicketingServer
        get() = TicketingServer.shared

    @Before
    fun freshStore() {
        // Glide keeps one instance for the whole process. Tearing it down drops images and
        // requests left over from the previous run.
        Glide.tearDown()
        server.reset()
        // Each run starts with the cache on, whatever the previous test set.
        DataRepository.shared.shouldUseCache = true
        // Deletes every Realm object in one transaction, so no stored data carries over between
        // runs.
        Realm.getDefaultInstance().run {
            beginTransaction()
            deleteAll()
            commitTransaction()
        }
    }

    /** Lets the loads a run started finish, so that none of them writes into the next run's store. */
    @After
    fun settle() {
        // -1 never equals a request count, so the first pass always resets quietSince.
        var seen = -1
        var quietSince = System.currentTimeMillis()
        val end = quietSince + 10000
        // Stops after 500 ms with no new request, or after 10 s in total, whatever the traffic.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
            // Moves the paused main looper's clock on by 20 ms, so posted work and callbacks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (server.requests.size != seen) {
                seen = server.requests.size
                quietSince = System.currentTimeMillis()
            }
            // A real sleep lets the server and network threads progress between looper steps.
            Thread.sleep(10)
        }
    }

    /** Runs the main looper, with the clock moving on, until the condition holds. */
    fun waitFor(what: String, timeoutMillis: Long = 20000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            // Checked after the condition, so a condition that first holds on the last pass still
            // counts.
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** Waits until a list screen (tickets or coupons) has finished loading. */
    fun waitForList(list: View) {
        waitFor("the list to load") {
            list.findViewById<View>(R.id.loadingView).visibility == View.GONE &&
                (list.findViewById<View>(R.id.noTicketBlock).visibility == View.VISIBLE ||
                    !list.findViewById<com.jaychang.srv.SimpleRecyclerView>(R.id.recyclerView).isEmpty())
        }
        // Rows exist as views only after the layout pass, which findViewHolderForAdapterPosition
        // and describe need.
        waitFor("the list to be laid out") { !list.isLayoutRequested }
    }

    /** The view of a HomeActivity tab. */
    inline fun <reified F : Fragment> tab(home: HomeActivity): View =
        home.supportFragmentManager.fragments.first { it is F }.requireView()

    /** Pulls the list down, as a user does to refresh it. */
    fun pullToRefresh(list: View) {
        val swipe = list.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // mListener is private. Reading it by reflection fires the same refresh a drag would,
        // without simulating touch.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * A latest dialog that was dismissed yields null.
     */
    fun showingDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** What the screen shows: the texts, images and pages on screen, then any dialog's. */
    fun describe(activity: Activity): List<String> =
        describe(activity.window.decorView) + (showingDialog()?.window?.decorView?.let { listOf("[dialog]") + describe(it) } ?: listOf())

    /** The texts on screen in the view, without its images and pages. */
    fun texts(view: View) = describe(view).filterNot { it.startsWith("[") }

    fun describe(view: View): List<String> {
        // Robolectric's WebView has no size, so it counts as shown while its window is.
        if (view is WebView && view.isShown) return listOf("[page ${shadowOf(view).lastLoadedUrl}]")
        // Hidden views and views wholly off screen contribute nothing, and neither do their
        // children.
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return listOf()
        // Texts are trimmed and blank ones dropped. Images appear as their intrinsic size, e.g.
        // "[image 100x50]"; a leading "[" marks the entries texts() drops.
        return when (view) {
            is TextView -> listOfNotNull(view.text.toString().trim().takeIf { it.isNotEmpty() })
            is ImageView -> listOfNotNull(view.drawable?.let { "[image ${it.intrinsicWidth}x${it.intrinsicHeight}]" })
            is ViewGroup -> (0 until view.childCount).flatMap { describe(view.getChildAt(it)) }
            else -> listOf()
        }
    }
}
