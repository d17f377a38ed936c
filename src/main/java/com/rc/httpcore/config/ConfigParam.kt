/*
 * Carries network and MQTT settings as read-only values, built through a chained Builder. Each
 * setter changes one builder field and returns the builder itself. build() then copies all fields
 * once into a new ConfigParam.
 */
package com.rc.httpcore.config

import com.rc.httpcore.HttpConfig

/**
 * Fields are read from the builder only at construction, so changing the builder afterwards does
 * not alter an instance that is already built.
 */
class ConfigParam (builder: Builder) {
    val baseUrl : String = builder.baseUrl
    val signInCheckBaseUrl : String = builder.signInCheckBaseUrl
    val httpStrategy : Int = builder.httpStrategy
    val mqttServerUri : String = builder.mqttServerUri
    val mqttUName : String = builder.mqttUName
    val mqttUPwd : String = builder.mqttUPwd

    class Builder {
        /**
         * These defaults apply to any field whose setter is never called before build().
         */
        internal var baseUrl = "http://signin.tunnel.example:31738/"
        internal var signInCheckBaseUrl = "http://203.0.113.10:931/"
        internal var httpStrategy = HttpConfig.HTTP_STRATEGY_Retrofit
        internal var mqttServerUri = "tcp://203.0.113.20:1883"
        internal var mqttUName = "YOUR_MQTT_USER"
        internal var mqttUPwd = "YOUR_MQTT_PASSWORD"

        fun baseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }
        fun signInCheckBaseUrl(signInCheckBaseUrl: String) = apply { this.signInCheckBaseUrl = signInCheckBaseUrl }
        fun httpStrategy(httpStrategy : Int) = apply { this.httpStrategy = httpStrategy }
        fun mqttServerUri(mqttServerUri : String) = apply { this.mqttServerUri = mqttServerUri }
        fun mqttUName(mqttUName : String) = apply { this.mqttUName = mqttUName }
        fun mqttUPwd(mqttUPwd : String) = apply { this.mqttUPwd = mqttUPwd }

        fun build() = ConfigParam(this)
    }
}
