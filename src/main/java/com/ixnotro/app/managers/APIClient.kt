/*
 * Builds the single shared Retrofit service that the app uses to call its backend. The lazy holder
 * creates one APIClient on first access, and its init block wires everything once. An OkHttp
 * client inspects each request with Stetho and, while logged in, stamps it with the stored access
 * token. Retrofit then binds the endpoint interface to App.shared.domain. Every endpoint returns
 * the raw ResponseBody, so callers parse the responses themselves.
 */
package com.ixnotro.app.managers

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.ixnotro.app.app.App
import com.ixnotro.app.app.prefAccessToken
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import java.util.concurrent.TimeUnit

class APIClient {
    companion object {
        /**
         * The lazy delegate defers building the client, and so reading App.shared.domain, until
         * the first use of shared.
         */
        val shared: APIClient by lazy { Holder.INSTANCE }
    }

    private object Holder { val INSTANCE = APIClient() }

    /**
     * Query and body parameters are passed as plain string maps, so an empty map sends a call with
     * no parameters.
     */
    interface APICalls {
        @POST("/api/logout")
        fun logout(@Body params: Map<String, String>): Call<ResponseBody>

        @GET("/api/error")
        fun getError(@QueryMap params: Map<String, String>): Call<ResponseBody>

        @GET("/api/events")
        fun getEvents(@QueryMap params: Map<String, String>): Call<ResponseBody>

        @GET("/api/coupons")
        fun getCoupons(@QueryMap params: Map<String, String>): Call<ResponseBody>

        @GET("/api/ticket_groups")
        fun getTicketGroups(@QueryMap params: Map<String, String>): Call<ResponseBody>

        /**
         * targetId is put into the path, so "7" requests /api/ticket_groups/7/tickets.
         */
        @GET("/api/ticket_groups/{targetId}/tickets")
        fun getTickets(
            @Path("targetId") targetId: String,
            @QueryMap params: Map<String, String>
        ): Call<ResponseBody>
    }

    val main: APICalls

    init {
        // Adds the access token header to every request while logged in
        val interceptor = Interceptor { chain ->
            val builder = chain.request().newBuilder()
            // Login state is checked on each request, not when the client is built, so the header
            // follows logins and logouts without rebuilding.
            if (DataRepository.shared.isLogined) {
                builder.addHeader("X-REDSO-SECURITY-ACCESS-TOKEN", App.shared.getPrefString(prefAccessToken)!!)
            }
            chain.proceed(builder.build())
        }
        // A network interceptor runs after application interceptors, so Stetho sees the request
        // with the token header already added.
        val client = OkHttpClient.Builder()
            .addNetworkInterceptor(StethoInterceptor())
            .addInterceptor(interceptor)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()
        // Retrofit tries converter factories in the order added, so scalars handles String and
        // primitive bodies before Gson gets them.
        val mainRetrofit = Retrofit.Builder()
            .baseUrl(App.shared.domain)
            .addConverterFactory(ScalarsConverterFactory.create()) // text/plain
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()

        this.main = mainRetrofit.create(APICalls::class.java)
    }
}
