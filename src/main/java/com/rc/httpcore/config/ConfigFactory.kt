/*
 * Holds two prebuilt ConfigParam sets, one for debug and one for release, created when the
 * companion object is first used.
 */
package com.rc.httpcore.config

import com.rc.httpcore.HttpConfig

class ConfigFactory {

    /**
     * Both configs set every builder field explicitly and choose the Retrofit strategy, so no
     * builder default reaches them.
     */
    companion object {

        /* debug环境 */
        val buildDebugConfig = ConfigParam.Builder()
            .baseUrl("https://lab.company.example/labAppTest/")
            .signInCheckBaseUrl("http://signin.tunnel.example:31738/")
            .httpStrategy(HttpConfig.HTTP_STRATEGY_Retrofit)
            .mqttServerUri("tcp://203.0.113.10:18830")
            .mqttUName("YOUR_MQTT_USER")
            .mqttUPwd("YOUR_MQTT_PASSWORD")
            .build()

        /* release环境 */
        val buildReleaseConfig = ConfigParam.Builder()
            .baseUrl("https://lab.company.example/labSystem/")
            .signInCheckBaseUrl("http://203.0.113.10:9319/")
            .httpStrategy(HttpConfig.HTTP_STRATEGY_Retrofit)
            .mqttServerUri("tcp://203.0.113.10:1883")
            .mqttUName("YOUR_RELEASE_MQTT_USER")
            .mqttUPwd("YOUR_RELEASE_MQTT_PASSWORD")
            .build()
    }
}
