package com.ixnotro.app.managers

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.bumptech.glide.Glide
import com.ixnotro.app.app.App
import com.ixnotro.app.app.AppError
import com.ixnotro.app.app.prefAccessToken
import com.ixnotro.app.data.Coupon
import com.ixnotro.app.data.Event
import com.ixnotro.app.data.LocalCache
import com.ixnotro.app.data.Ticket
import com.ixnotro.app.data.TicketGroup
import com.ixnotro.app.data.TicketGroupSummary
import com.ixnotro.app.utils.toGlideUrl
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import io.realm.Realm
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import org.jetbrains.anko.runOnUiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Process-wide singleton, reached through shared, that turns the API's callback-based Retrofit
 * calls into parsed lists. It keeps a Realm table of raw JSON responses keyed by request URL, so
 * repeated GET requests can be answered without the network.
 */
class DataRepository {
    data class CallResult(val jsonObject: JsonObject?, val throwable: Throwable?)

    /**
     * The completion runs exactly once. On a cache hit it runs synchronously before call returns;
     * otherwise it runs later from the Retrofit enqueue callback.
     */
    private fun call(apiCall: Call<ResponseBody>, completion: (JsonObject?, Throwable?) -> Unit) {
        /**
         * The key is the full URL including its query, so the same endpoint with different
         * parameters (for example state mineUnnamed versus mineNamed) gets separate cache entries.
         */
        val cacheKey = apiCall.request().url().toString()
        // GET responses are served from the local cache unless a forced reload is running
        if (shouldUseCache && apiCall.request().method() == "GET") {
            val realm = Realm.getDefaultInstance()
            val local = realm.where(LocalCache::class.java).equalTo("key", cacheKey).findFirst()
            if (local != null) {
                LogManager.shared.info("[DataRepository] Load Cache for: ${local.key}")
                // The cached content is read here, before realm.close() on the next line, because
                // a managed Realm object can't be read once its instance is closed.
                val result = parser.parse(StringBuilder(local.content)) as JsonObject
                realm.close()
                completion(result, null)
                return
            }
            realm.close()
        }
        apiCall.enqueue(object : Callback<ResponseBody> {

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // The original throwable t is not passed on; every transport failure reaches the
                // caller as AppError.failedLoadData.
                completion(null, AppError.failedLoadData)

            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>?) {
                // For a non-2xx response Retrofit leaves body() null and fills errorBody(). Both
                // are read once here because string() consumes the stream.
                val string: String? = response?.body()?.string()
                val errorBodyString = response?.errorBody()?.string()
                if (errorBodyString != null) {
                    LogManager.shared.info("[DataRepository] errorBodyString: $errorBodyString")
                    // This is a substring test on the error body text, not on the HTTP status. Any
                    // error body containing "403" triggers logout, which clears the token and
                    // wipes all Realm data.
                    if (errorBodyString.contains("403")) {
                        logout()
                    }
                    completion(null, AppError.failedLoadData)
                } else if (string != null) {
                    val result = parser.parse(StringBuilder(string)) as JsonObject
                    LogManager.shared.info("[DataRepository] $string")
                    val errorMessage = result.string("error_message")
                    if (errorMessage != null) {
                        // A 2xx body that carries "error_message" is reported as a failure, with
                        // its "error_code" when there is one.
                        completion(null, Exception(errorMessage + (result.int("error_code")?.let { " [$it]" } ?: "")))

                    } else {
                        // A successful response is stored even when shouldUseCache is false, so a
                        // forced reload refreshes the cache that later non-forced calls read.
                        val realm = Realm.getDefaultInstance()
                        val local = LocalCache()
                        local.key = cacheKey
                        local.content = string
                        realm.beginTransaction()
                        realm.insertOrUpdate(local)
                        realm.commitTransaction()
                        realm.close()
                        completion(result, null)
                    }
                } else {
                    // A success response with no body ends here.
                    completion(null, AppError.failedLoadData)
                }
            }
        })
    }

    private fun Response<ResponseBody>.toJsonObject(): JsonObject {
        val string = this.body()?.string() ?: throw AppError.failedLoadData
        return parser.parse(StringBuilder(string)) as JsonObject
    }

    /**
     * Round-trips Klaxon's JsonObject through its JSON string into Moshi's adapter for T. The `!!`
     * throws if Moshi yields null, for example for a JSON null. Being public inline, it can only
     * touch public members such as moshi.
     */
    inline fun <reified T> parseObject(jsonObject: JsonObject): T {
        return moshi.adapter(T::class.java).fromJson(jsonObject.toJsonString())!!
    }

    /**
     * Same conversion as parseObject, applied to each array element in order, with an adapter
     * looked up per element.
     */
    inline fun <reified T> parseList(jsonArray: JsonArray<JsonObject>): List<T> {
        return jsonArray.map { moshi.adapter(T::class.java).fromJson(it.toJsonString())!! }
    }

    /**
     * Shared by every request: while a forced getTicketGroups run has it false, any other GET
     * issued meanwhile also bypasses the cache.
     */
    var shouldUseCache = true

    val isLogined: Boolean
        get() {
            val token: String? = App.shared.getPrefString(prefAccessToken)
            // A null token counts as blank, so a missing preference means logged out.
            return !((token ?: "").isBlank())
        }

    fun login(token: String) {
        App.shared.savePrefString(prefAccessToken, token)
        // Starts a forced reload with no completion. Its results only refresh the Realm cache for
        // later calls.
        getTicketGroups(true)
    }

    /**
     * Clears local state immediately. The server logout call is fire-and-forget, and the token and
     * data are removed whatever its outcome.
     */
    fun logout() {
        val token: String? = App.shared.getPrefString(prefAccessToken)
        // A blank token was already logged out, so a failed logout call can't start another one.
        if (!token.isNullOrBlank()) {
            val params = hashMapOf<String, String>(Pair("access_token", token))
            call(APIClient.shared.main.logout(params)) { j, t -> }
        }
        App.shared.savePrefString(prefAccessToken, "")
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // deleteAll removes every Realm object, including all LocalCache entries, so no cached
        // response survives a logout.
        realm.deleteAll()
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Builds ListResponse(results, cursor, throwable). The cursor is kept only when "more" is
     * true, so {"more":false,"cursor":"x"} yields "". On failure j is null, giving an empty list
     * alongside t. hits=1000 asks for a single large page.
     */
    fun getEvents(completion: (ListResponse<Event>) -> Unit) {
        val params = hashMapOf<String, String>(Pair("hits", "1000"))
        call(APIClient.shared.main.getEvents(params)) { j, t ->
            completion(
                ListResponse(j?.array<JsonObject>("results")?.let { shared.parseList<Event>(it) } ?: listOf(),
                    if (j?.boolean("more") == true) j.string("cursor") ?: "" else "",
                    t)
            )
        }
    }

    /**
     * Same result shape as getEvents, with no filter on the ticket-groups endpoint.
     */
    fun getPossibleTicketGroups(completion: (ListResponse<TicketGroupSummary>) -> Unit) {
        val params = hashMapOf<String, String>(Pair("hits", "1000"))
        call(APIClient.shared.main.getTicketGroups(params)) { j, t ->
            completion(
                ListResponse(j?.array<JsonObject>("results")?.let { shared.parseList<TicketGroupSummary>(it) } ?: listOf(),
                    if (j?.boolean("more") == true) j.string("cursor") ?: "" else "",
                    t)
            )
        }
    }

    /**
     * Same endpoint as getPossibleTicketGroups, narrowed by event, session and state.key; each
     * combination is a distinct URL and cache entry.
     */
    fun getTicketGroupDetail(
        eventId: String,
        sessionId: String,
        state: TicketGroup.State,
        completion: (ListResponse<TicketGroup>) -> Unit) {
        val params = hashMapOf<String, String>(
            Pair("hits", "1000"),
            Pair("event_id", eventId),
            Pair("session_id", sessionId),
            Pair("state", state.key))
        call(APIClient.shared.main.getTicketGroups(params)) { j, t ->
            completion(
                ListResponse(j?.array<JsonObject>("results")?.let { shared.parseList<TicketGroup>(it) } ?: listOf(),
                    if (j?.boolean("more") == true) j.string("cursor") ?: "" else "",
                    t)
            )
        }
    }

    /**
     * targetId goes to the API call separately from the query params, and the same ListResponse
     * shape is built.
     */
    fun getTickets(targetId: String, completion: (ListResponse<Ticket>) -> Unit) {
        val params = hashMapOf<String, String>(Pair("hits", "1000"))
        call(APIClient.shared.main.getTickets(targetId, params)) { j, t ->
            completion(
                ListResponse(j?.array<JsonObject>("results")?.let { shared.parseList<Ticket>(it) } ?: listOf(),
                    if (j?.boolean("more") == true) j.string("cursor") ?: "" else "",
                    t)
            )
        }
    }

    fun getCoupons(completion: (ListResponse<Coupon>) -> Unit) {
        val params = hashMapOf<String, String>(Pair("hits", "1000"))
        call(APIClient.shared.main.getCoupons(params)) { j, t ->
            completion(
                ListResponse(j?.array<JsonObject>("results")?.let { shared.parseList<Coupon>(it) } ?: listOf(),
                    if (j?.boolean("more") == true) j.string("cursor") ?: "" else "",
                    t)
            )
        }
    }


    /**
     * Runs the unnamed and named queries concurrently and returns their groups concatenated,
     * unnamed first: 2 unnamed plus 3 named gives 5. If either query fails, its exception leaves
     * coroutineScope, which cancels the sibling.
     */
    private suspend fun loadTicketGroupDetail(eventId: String, sessionId: String) = coroutineScope {
        LogManager.shared.info("loadTicketGroupDetail eventId" + eventId + " sessionId" + sessionId)
        val mineUnnamed = async {
            suspendCancellableCoroutine<ListResponse<TicketGroup>> { cont ->
                getTicketGroupDetail(eventId,
                    sessionId,
                    TicketGroup.State.mineUnnamed) {
                    processResponse(cont, it)
                }
            }

        }
        val named = async {
            suspendCancellableCoroutine<ListResponse<TicketGroup>> { cont ->
                getTicketGroupDetail(eventId,
                    sessionId,
                    TicketGroup.State.mineNamed) {
                    processResponse(cont, it)
                }
            }
        }
        val allGroups = mutableListOf<TicketGroup>()
        allGroups.addAll(mineUnnamed.await().results)
        allGroups.addAll(named.await().results)
        LogManager.shared.info("loadTicketGroupDetail done eventId" + eventId + " sessionId" + sessionId + " allGroups" + allGroups.size)
        allGroups
    }

    /**
     * Returns at once; the work runs on Dispatchers.Default. Order: summaries, then group details
     * per event session, then coupons, then tickets per group, each awaited in turn. The
     * completion, if any, runs on the main dispatcher.
     */
    fun getTicketGroups(forceLoad: Boolean = false, completion: ((List<TicketGroupSummary>, List<Coupon>, Throwable?) -> Unit)? = null) {
        shouldUseCache = !forceLoad
        GlobalScope.launch(Dispatchers.Default) {
            try {
                val allTicketGroups = suspendCancellableCoroutine<ListResponse<TicketGroupSummary>> { cont ->
                    getPossibleTicketGroups {
                        processResponse(cont, it)
                    }
                }.results
                LogManager.shared.info("allTicketGroups " + allTicketGroups.size)

                for (ticketGroupSummary in allTicketGroups) {
                    // groupIds accumulates across sessions, so a summary with two sessions
                    // collects the ids from both detail loads.
                    ticketGroupSummary.sessionIds.forEach { sessionId ->
                        ticketGroupSummary.groupIds.addAll(loadTicketGroupDetail(ticketGroupSummary.eventId, sessionId)
                            .map { it.id })
                    }
                }
                val validCoupon = suspendCancellableCoroutine<ListResponse<Coupon>> { cont ->
                    getCoupons {
                        processResponse(cont, it)
                    }
                }.results

                LogManager.shared.info("valid coupons " + validCoupon.size)

                // Tickets are fetched one group at a time, only after groupIds has been filled by
                // the loop above.
                for (ticketGroupSummary in allTicketGroups) {
                    for (groupId in ticketGroupSummary.groupIds) {
                        val results = suspendCancellableCoroutine<ListResponse<Ticket>> { cont ->
                            getTickets(groupId) {
                                processResponse(cont, it)
                            }
                        }.results
                        for (result in results) {
                            // Each ticket gets a back-reference to its summary, and its QR image
                            // is preloaded through Glide on the UI thread.
                            result.parentGroup = ticketGroupSummary
                            App.context.runOnUiThread {
                                Glide.with(App.context)
                                    .load(result.qrCodeLink.toGlideUrl())
                                    .preload()
                            }
                        }
                        ticketGroupSummary.tickets.addAll(results)
                    }
                }

                // Launched as a child of the outer coroutine, so the completion is delivered on
                // the main dispatcher with the fully populated summaries.
                launch(Dispatchers.Main) {
                    completion?.invoke(allTicketGroups, validCoupon, null)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                LogManager.shared.info("getTicketGroups error: $e")
                launch(Dispatchers.Main) {
                    completion?.invoke(listOf(), listOf(), e)
                }
            }
            // Sits after try/catch, so the cache is re-enabled after both success and failure.
            shouldUseCache = true
        }
    }

    val parser: Parser = Parser()
    var moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Holds the single instance; the lazy shared delegate creates it on first access.
     */
    private object Holder {
        val INSTANCE = DataRepository()
    }

    companion object {
        val shared: DataRepository by lazy { Holder.INSTANCE }
    }


    /**
     * Bridges a callback result into a suspension point: a non-null throwable makes the awaiting
     * call throw, otherwise the whole ListResponse is returned. A continuation may be resumed only
     * once, which holds because each call's completion runs once.
     */
    internal fun <T> processResponse(cont: Continuation<ListResponse<T>>, result: ListResponse<T>) {
        if (result.throwable != null) {
            LogManager.shared.info("processResponse error: ${result.throwable}")
            cont.resumeWithException(result.throwable)
        } else {
            cont.resume(result)
        }
    }
}
