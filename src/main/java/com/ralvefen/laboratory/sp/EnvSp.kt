/*
 * Stores each EnvConfig field under its own key in a private preferences file, and rebuilds the
 * config from those keys. Saving uses apply, so the disk write happens asynchronously, while later
 * loads in the same process already see the new values.
 */
package com.ralvefen.laboratory.sp

import android.content.Context
import com.ralvefen.laboratory.common.Constants

object EnvSp {

    private const val SP_NAME = "lab_env"
    private const val KEY_BASE_URL = "base_url"
    private const val KEY_SIGN_IN_CHECK_BASE_URL = "sign_in_check_base_url"
    private const val KEY_MQTT_SERVER_URI = "mqtt_server_uri"
    private const val KEY_MQTT_U_NAME = "mqtt_u_name"
    private const val KEY_MQTT_U_PWD = "mqtt_u_pwd"
    private const val KEY_SETTING_PWD = "setting_pwd"
    private const val KEY_API_VERSION = "api_version"

    fun saveEnv(context: Context, envConfig: EnvConfig) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_BASE_URL, envConfig.baseUrl)
            .putString(KEY_SIGN_IN_CHECK_BASE_URL, envConfig.signInCheckBaseUrl)
            .putString(KEY_MQTT_SERVER_URI, envConfig.mqttServerUri)
            .putString(KEY_MQTT_U_NAME, envConfig.mqttUName)
            .putString(KEY_MQTT_U_PWD, envConfig.mqttUPwd)
            .putString(KEY_SETTING_PWD, envConfig.settingPwd)
            .putInt(KEY_API_VERSION, envConfig.apiVersion)
            .apply()
    }

    fun loadEnv(context: Context): EnvConfig? {
        return try {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).run {
                val baseUrl: String? = getString(KEY_BASE_URL, null)
                val signInCheckBaseUrl: String? = getString(KEY_SIGN_IN_CHECK_BASE_URL, null)
                val mqttServerUri: String? = getString(KEY_MQTT_SERVER_URI, null)
                val mqttUName: String? = getString(KEY_MQTT_U_NAME, null)
                val mqttUPwd: String? = getString(KEY_MQTT_U_PWD, null)
                val settingPwd: String? = getString(KEY_SETTING_PWD, null)
                // When nothing has been saved, this still yields an EnvConfig with null strings
                // and this default version, so callers must check the fields and not just the
                // result.
                val apiVersion: Int = getInt(KEY_API_VERSION, Constants.NetExtra.API_VERSION)
                EnvConfig(
                    baseUrl,
                    signInCheckBaseUrl,
                    mqttServerUri,
                    mqttUName,
                    mqttUPwd,
                    settingPwd,
                    apiVersion
                )
            }
        } catch (e: Exception) {
            // Only an exception, such as a key stored with a different type, makes loadEnv return
            // null.
            e.printStackTrace()
            null
        }
    }
}
