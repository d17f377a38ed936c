/*
 * Server addresses, MQTT credentials, settings password and API version, persisted by EnvSp.
 */
package com.ralvefen.laboratory.sp

data class EnvConfig(
    val baseUrl: String?,
    val signInCheckBaseUrl: String?,
    val mqttServerUri: String?,
    val mqttUName: String?,
    val mqttUPwd: String?,
    val settingPwd: String?,
    val apiVersion: Int
)
