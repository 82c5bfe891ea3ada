// Stand-in for the ticketing server (it can't be had here): serves the app's calls on 127.0.0.1,
// computing each answer from the data file ticketing-data.json: the signed-in user's ticket groups,
// tickets and coupons, the events, logout, QR code images of tickets, plain placeholder images and
// the sign-in pages whose script hands a token to the app's bridge.
package ticketingserver

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import javax.imageio.ImageIO

class TicketingServer(private val dataResource: String = "ticketing-data.json") {

    data class Request(val method: String, val path: String, val query: Map<String, String>, val token: String?)

    companion object {
        const val TOKEN_HEADER = "X-REDSO-SECURITY-ACCESS-TOKEN"

        /** One server for the whole run, started on first use; `app.domain` points the app at it. */
        val shared: TicketingServer by lazy {
            TicketingServer().also { it.start(); System.setProperty("app.domain", it.url) }
        }
    }

    val requests: MutableList<Request> = Collections.synchronizedList(mutableListOf())
    private var server: HttpServer? = null
    private var port = 0
    private lateinit var data: JsonObject
    private val revokedTokens = Collections.synchronizedSet(mutableSetOf<String>())

    val url: String
        get() = "http://127.0.0.1:$port/"

    /** Starts serving; after a stop it serves again on the same port, with the data as loaded. */
    fun start() {
        if (!::data.isInitialized) reset()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> exchange.use { handle(it) } }
            start()
        }
        port = server!!.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Reloads the data file and forgets logouts and recorded requests. */
    fun reset() {
        data = javaClass.classLoader.getResourceAsStream(dataResource)!!.use { Parser.default().parse(it) } as JsonObject
        revokedTokens.clear()
        requests.clear()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val token = exchange.requestHeaders.getFirst(TOKEN_HEADER)
        val query = queryOf(exchange.requestURI.rawQuery)
        requests += Request(exchange.requestMethod, path, query, token)
        val user = token?.let { userOf(it) }
        if (token != null && user == null) {
            return send(exchange, 403, error("Forbidden", 403))
        }
        val segments = path.trim('/').split('/')
        when {
            path == "/login" || segments.size == 3 && path.startsWith("/my/tickets/") -> send(exchange, 200, page(path), "text/html")
            path.startsWith("/images/") -> image(segments.last().removeSuffix("=s0"))?.let { send(exchange, 200, it, "image/png") }
                ?: send(exchange, 404, "Not found")
            path == "/api/events" -> send(exchange, 200, list(events(), query))
            path == "/api/logout" && exchange.requestMethod == "POST" -> {
                val body = Parser.default().parse(exchange.requestBody) as JsonObject
                val loggedOut = body.string("access_token")?.takeIf { userOf(it) != null }
                    ?: return send(exchange, 403, error("Forbidden", 403))
                listOfNotNull(token, loggedOut).forEach { revokedTokens += it }
                send(exchange, 200, json(JsonObject(mapOf("success" to true))))
            }
            user == null && path.startsWith("/api/") -> send(exchange, 403, error("Login required", 403))
            path == "/api/ticket_groups" -> send(exchange, 200, list(ticketGroups(user!!, query), query))
            segments.size == 4 && path.startsWith("/api/ticket_groups/") && segments[3] == "tickets" -> {
                val group = objects("ticket_groups").firstOrNull { it["ticket_group_id"] == segments[2] && it["owner"] == user }
                if (group == null) {
                    send(exchange, 200, error("Ticket group not found", 404))
                } else {
                    send(exchange, 200, list(objects("tickets").filter { it["ticket_group_id"] == segments[2] }, query))
                }
            }
            path == "/api/coupons" -> send(exchange, 200, list(coupons(user!!), query))
            segments.size == 4 && path.startsWith("/api/tickets/") && segments[3] == "qr_code" -> {
                val owned = ownedTicketIds(user!!)
                if (segments[2] in owned) send(exchange, 200, qrCode(segments[2]), "image/png") else send(exchange, 404, "Not found")
            }
            else -> send(exchange, 404, "Not found")
        }
    }

    /** The user a token signs in, while it is a token of the data file and not logged out. */
    private fun userOf(token: String): String? = data.obj("tokens")!!.string(token)?.takeUnless { token in revokedTokens }

    private fun objects(name: String): List<JsonObject> = data.array<JsonObject>(name)!!.toList()

    private fun event(id: Any?): JsonObject = events().first { it["event_id"] == id }

    private fun events(): List<JsonObject> = objects("events").map { withImageUrls(it) as JsonObject }

    private fun ticketGroups(user: String, query: Map<String, String>): List<JsonObject> {
        val groups = objects("ticket_groups").filter { it["owner"] == user }
        if (query.containsKey("event_id")) {
            return groups.filter {
                it["event_id"] == query["event_id"] && it["session_id"] == query["session_id"] && it["state"] == query["state"]
            }.map { JsonObject(it.filterKeys { key -> key != "owner" }) }
        }
        return groups.groupBy { it["event_id"] }.map { (eventId, eventGroups) ->
            JsonObject(mapOf(
                "event_id" to eventId,
                "event" to event(eventId),
                "sessions" to JsonArray(eventGroups.map { it["session_id"] }.distinct().map { JsonObject(mapOf("session_id" to it)) })))
        }
    }

    private fun coupons(user: String): List<JsonObject> =
        objects("coupons").filter { it["owner"] == user }.map {
            JsonObject(it.filterKeys { key -> key != "owner" } + ("event" to event(it["event_id"])))
        }

    private fun ownedTicketIds(user: String): Set<Any?> {
        val groupIds = objects("ticket_groups").filter { it["owner"] == user }.map { it["ticket_group_id"] }
        return (objects("tickets").filter { it["ticket_group_id"] in groupIds } + objects("coupons").filter { it["owner"] == user })
            .map { it["ticket_id"] }.toSet()
    }

    /** A page of results from the `cursor` offset, at most `hits` and at most the data's max_hits. */
    private fun list(items: List<JsonObject>, query: Map<String, String>): String {
        val offset = query["cursor"]?.toIntOrNull() ?: 0
        val hits = minOf(query["hits"]?.toIntOrNull() ?: Int.MAX_VALUE, data.int("max_hits")!!)
        val end = minOf(items.size, offset + hits)
        val more = end < items.size
        return json(JsonObject(mapOf(
            "results" to JsonArray(items.subList(minOf(offset, end), end)),
            "more" to more,
            "cursor" to if (more) end.toString() else "")))
    }

    /** A copy of the value whose image urls lead to this server. */
    private fun withImageUrls(value: Any?): Any? = when (value) {
        is JsonObject -> JsonObject(value.mapValues { (key, item) ->
            if (key == "url" && item is String) url + item.removePrefix("/") else withImageUrls(item)
        })
        is JsonArray<*> -> JsonArray(value.map { withImageUrls(it) })
        else -> value
    }

    /** The data's image object (url and attributes) whose url is /images/{name}. */
    private fun imageData(value: Any?, name: String): JsonObject? = when (value) {
        is JsonObject -> if (value["url"] == "/images/$name") value else value.values.firstNotNullOfOrNull { imageData(it, name) }
        is JsonArray<*> -> value.firstNotNullOfOrNull { imageData(it, name) }
        else -> null
    }

    private fun image(name: String): ByteArray? {
        val size = imageData(data, name)?.obj("attributes") ?: return null
        val image = BufferedImage(size.int("width")!!, size.int("height")!!, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = java.awt.Color(0x30 + name.hashCode().and(0x7f), 0x60, 0xa0)
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.dispose()
        return png(image)
    }

    private fun qrCode(ticketId: String): ByteArray {
        val matrix = QRCodeWriter().encode(ticketId, BarcodeFormat.QR_CODE, 200, 200)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            image.setRGB(x, y, if (matrix[x, y]) 0x000000 else 0xFFFFFF)
        }
        return png(image)
    }

    private fun png(image: BufferedImage): ByteArray =
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()

    private fun page(path: String): String = """
        <!DOCTYPE html>
        <html><head><title>${if (path == "/login") "Sign in" else "My tickets"}</title></head>
        <body>
        <form onsubmit="window.androidObj.callApp(document.getElementById('token').value); return false;">
          <label>Access token <input id="token" name="token"></label>
          <button type="submit">Sign in</button>
        </form>
        </body></html>
    """.trimIndent()

    private fun json(value: JsonObject) = value.toJsonString()

    private fun error(message: String, code: Int) = json(JsonObject(mapOf("error_message" to message, "error_code" to code)))

    private fun queryOf(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun send(exchange: HttpExchange, status: Int, body: String, type: String = "application/json") =
        send(exchange, status, body.toByteArray(), "$type; charset=utf-8")

    private fun send(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
