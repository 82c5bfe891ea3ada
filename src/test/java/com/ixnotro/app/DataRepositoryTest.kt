/*
 * Checks DataRepository against the test TicketingServer: signing out on an unknown token, how
 * server and network failures reach callers, when the token is sent, and when list cursors are
 * given. The events and tickets helpers turn a callback into a return value by running the main
 * looper until the callback fires.
 */
package com.ixnotro.app

import android.view.View
import com.ixnotro.app.app.App
import com.ixnotro.app.app.AppError
import com.ixnotro.app.app.prefAccessToken
import com.ixnotro.app.data.Event
import com.ixnotro.app.data.LocalCache
import com.ixnotro.app.data.Ticket
import com.ixnotro.app.managers.DataRepository
import com.ixnotro.app.managers.ListResponse
import com.ixnotro.app.pages.home.HomeActivity
import com.ixnotro.app.pages.home.TicketHomeFragment
import com.ixnotro.app.start.RunsTheApp
import com.sun.net.httpserver.HttpServer
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class DataRepositoryTest : RunsTheApp() {

    private fun events(): ListResponse<Event> {
        var response: ListResponse<Event>? = null
        // response stays null until the callback fires. waitFor runs the main looper meanwhile.
        DataRepository.shared.getEvents { response = it }
        waitFor("the events") { response != null }
        return response!!
    }

    private fun tickets(groupId: String): ListResponse<Ticket> {
        var response: ListResponse<Ticket>? = null
        DataRepository.shared.getTickets(groupId) { response = it }
        waitFor("the tickets") { response != null }
        return response!!
    }

    @Test
    fun aForbiddenAnswerSignsOutAndWipesTheStore() {
        // With this token, the server's answer makes the repository sign out.
        App.shared.savePrefString(prefAccessToken, "token-unknown")
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.insertOrUpdate(LocalCache().apply { key = "cached"; content = "{}" })
        realm.commitTransaction()

        // The failure is the shared AppError.failedLoadData instance. The sign-out empties the
        // token, clears the signed-in state and deletes the cached row.
        assertSame(AppError.failedLoadData, events().throwable)
        assertEquals("", App.shared.getPrefString(prefAccessToken))
        assertFalse(DataRepository.shared.isLogined)
        assertNull(realm.where(LocalCache::class.java).equalTo("key", "cached").findFirst())
        waitFor("the logout call") { server.requests.any { it.method == "POST" && it.path == "/api/logout" } }
        // settle waits until no new request arrives for half a second, so a second logout call
        // would be counted.
        settle()
        assertEquals(1, server.requests.count { it.path == "/api/logout" })
    }

    @Test
    fun failuresReachTheCallerAsErrors() {
        App.shared.savePrefString(prefAccessToken, "token-alice")
        // A not-found answer reaches the caller as message text followed by the status code in
        // brackets.
        assertEquals("Ticket group not found [404]", tickets("g9").throwable!!.message)

        server.stop()
        try {
            // Takes over the stopped server's port, parsed from its url (a url ending in :8080/
            // gives 8080), so the app keeps calling the same address.
            HttpServer.create(InetSocketAddress("127.0.0.1", server.url.trimEnd('/').substringAfterLast(':').toInt()), 0).run {
                createContext("/") { exchange ->
                    val body = """{"error_message": "Closed for maintenance"}""".toByteArray()
                    // Status 200 with an error_message body: the repository still reports that
                    // message as the error.
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                start()
                try {
                    assertEquals("Closed for maintenance", events().throwable!!.message)
                } finally {
                    stop(0)
                }
            }

            // Nothing listens on the port now, so the call cannot connect and the caller gets the
            // generic failure with empty results.
            val failure = events()
            assertSame(AppError.failedLoadData, failure.throwable)
            assertEquals("Failed to load data. Please try again.", failure.throwable!!.message)
            assertTrue(failure.results.isEmpty())

            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val list = tab<TicketHomeFragment>(home)
            waitForList(list)
            // After the same failure, the ticket tab ends its load with the empty text showing.
            assertEquals(View.VISIBLE, list.findViewById<View>(R.id.noTicketBlock).visibility)
        } finally {
            // Restarted in finally, so later tests find the server up even if an assertion above
            // fails.
            server.start()
        }
    }

    @Test
    fun requestsCarryTheTokenOnlyWhileLoggedIn() {
        events()
        // Before sign-in, the only request carries no token.
        assertNull(server.requests.single().token)
        server.requests.clear()

        App.shared.savePrefString(prefAccessToken, "token-alice")
        var loaded = false
        DataRepository.shared.getTicketGroups { _, _, _ -> loaded = true }
        waitFor("the ticket groups") { loaded }
        // The QR code fetches are awaited separately from the callback, so all four are counted.
        waitFor("the QR code images") { server.requests.count { it.path.endsWith("/qr_code") } == 4 }
        val calls = server.requests.filter { it.path.startsWith("/api/") }
        // Thirteen /api/ calls, the four QR code fetches among them, each with alice's token.
        // Requests outside /api/ are not counted.
        assertEquals(13, calls.size)
        assertTrue(calls.all { it.token == "token-alice" })
    }

    @Test
    fun listsGiveACursorOnlyWhenThereIsMore() {
        val events = events()
        assertEquals(listOf("Harbour Concert", "Night Drama", "Jazz Night"), events.results.map { it.header.name.en })
        // Three events come back with cursor "3", which marks that more remain.
        assertEquals("3", events.cursor)

        App.shared.savePrefString(prefAccessToken, "token-alice")
        val tickets = tickets("g1")
        assertEquals(listOf("t1", "t2"), tickets.results.map { it.id })
        // Two tickets and an empty cursor: there is nothing more to load.
        assertEquals("", tickets.cursor)
    }
}
