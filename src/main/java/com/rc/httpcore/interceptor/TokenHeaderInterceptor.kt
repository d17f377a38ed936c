/*
 * Adds the token, vName and Accept headers to each request, then checks the response body. When
 * the parsed CommonResponse reports an expired token, it sends a local token_expired broadcast.
 * The response itself is returned unchanged.
 */
package com.rc.httpcore.interceptor

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.rc.httpcore.HttpClient
import com.rc.httpcore.vo.CommonResponse

import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 功能：登录后拦截请求添加toke到header。
 */
class TokenHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取原请求
        val originalRequest = chain.request()
        // 创建请求构建器
        val requestBuilder = originalRequest.newBuilder()
        // 动态 Token
        if (!HttpClient.token.isNullOrEmpty()) {
            // addHeader appends, so an authorization header already on the request stays beside
            // the token, while header below replaces existing values.
            requestBuilder.addHeader("authorization", HttpClient.token!!)
        }
        requestBuilder.header("vName", HttpClient.vName)
            .header("Accept", "application/json, text/plain, */*")
        // 构造新的请求
        val response = chain.proceed(requestBuilder.build())
        try {
            response.body?.let { body ->
                val source = body.source().apply { request(Long.MAX_VALUE) }
                // The whole body is buffered and a clone is read, so the original buffer stays
                // unread and the caller can still consume the body.
                val bodyString = source.buffer.clone().readString(StandardCharsets.UTF_8)
                val res = Gson().fromJson(bodyString, CommonResponse::class.java)
                if (res.isTokenExpired) {
                    HttpClient.appContext?.let { context ->
                        val intent = Intent("com.rc.core.token_expired")
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    }
                }
            }
        } catch (e: Exception) {
            // Parse failures, such as a body that is not JSON, are only printed here and never
            // reach the caller.
            e.printStackTrace()
        }
        return response
    }
}
