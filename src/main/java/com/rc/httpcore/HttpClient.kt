/*
 * Keeps process-wide HTTP settings (token, version name, app context) and builds Retrofit service
 * proxies on demand. Each createRetrofitApi call builds a new OkHttpClient with equal timeouts,
 * connection retry, a network interceptor and a custom DNS. It wraps that client in a Retrofit
 * with an RxJava2 call adapter and two converters, then creates the requested interface. The
 * settings live in a singleton, so every caller shares them. appContext stays null until init
 * runs.
 */
package com.rc.httpcore

import android.content.Context

import com.rc.httpcore.client.factory.ClientFactory
import com.rc.httpcore.client.factory.RetrofitFactory
import com.rc.httpcore.config.OkHttpDNS
import com.rc.httpcore.converter.NullOnEmptyConverterFactory
import com.rc.httpcore.interceptor.TokenHeaderInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpClient {

    var token: String? = null

    private var mAppContext: Context? = null

    fun init(appContext: Context) {
        mAppContext = appContext
    }

    val appContext: Context?
        get() = mAppContext

    /**
     * Applied in seconds to read, connect and write alike.
     */
    private const val TIMEOUT_DEFAULT = 180L

    var vName : String = "1.0.0"

    @JvmName("updateToken") fun setToken(token: String?) { this.token = token }
    @JvmName("updateVName") fun setVName(vName: String) { this.vName = vName }

    private fun buildHttpClient(): OkHttpClient {

        val builder = OkHttpClient.Builder()
            .readTimeout(TIMEOUT_DEFAULT, TimeUnit.SECONDS)
            .connectTimeout(TIMEOUT_DEFAULT, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_DEFAULT, TimeUnit.SECONDS)
            .addNetworkInterceptor(TokenHeaderInterceptor())
            .retryOnConnectionFailure(true)
            .dns(OkHttpDNS())

        return builder.build()
    }

    /**
     * HTTP_STRATEGY is read on each call, and both branches return a RetrofitFactory.
     */
    fun createClientFactory(): ClientFactory {
        return when (HttpConfig.HTTP_STRATEGY) {
            HttpConfig.HTTP_STRATEGY_Retrofit -> RetrofitFactory()
            else -> RetrofitFactory()
        }
    }

    fun <T : Any> createRetrofitApi(apiClass: Class<T>, baseUrl: String =  HttpConfig.API_BASE_URL) : T {
        return buildRetrofit(baseUrl = baseUrl).create(apiClass)
    }

    /**
     * Builds a new OkHttpClient unless one is passed, so Retrofit instances made by separate
     * createRetrofitApi calls share no client or connection pool.
     */
    private fun buildRetrofit(baseUrl: String = HttpConfig.API_BASE_URL, okHttpClient: OkHttpClient = buildHttpClient()): Retrofit {

        val builder = Retrofit
            .Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(NullOnEmptyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())

        return builder.build()
    }

}
