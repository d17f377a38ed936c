/*
 * Resolves hostnames for OkHttp by resolving the name, then resolving the text of the last
 * returned address again. The system Dns handles an empty hostname, or a lookup that yields no
 * address string.
 */
package com.rc.httpcore.config

import android.text.TextUtils
import android.util.Log

import java.net.InetAddress

import okhttp3.Dns

/**
 *  功能：自定义Dns，解析域名后用最后一个解析到的地址再次解析，失败时回退到系统Dns。
 */
class OkHttpDNS : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        // Local to each lookup, so concurrent lookups of other hosts do not share it.
        var ipString: String? = null
        Log.d("OkHttpDNS","hostname----:"+hostname)
        return if (!TextUtils.isEmpty(hostname)) {
            for (inetAddress in InetAddress.getAllByName(hostname)) {
                ipString = inetAddress.hostAddress
                Log.d("OkHttpDNS","ipString----:"+ipString)
            }
            if (ipString != null && !TextUtils.isEmpty(ipString)) {
                // An IP literal resolves to itself without a network query, so this list holds
                // that one address.
                listOf(*InetAddress.getAllByName(ipString))
            } else {
                Dns.SYSTEM.lookup(hostname)
            }
        } else {
            Dns.SYSTEM.lookup(hostname)
        }
    }
}
