/*
 * MqttConfig holds MQTT connection values that stay empty strings until initMqttConfig fills them
 * at runtime. NetExtra and Mock hold fixed values.
 */
package com.ralvefen.laboratory.common

import com.ralvefen.laboratory.sp.EnvConfig
import com.rc.httpcore.config.ConfigParam

object Constants {

    object MqttConfig {
        var SERVER_URI: String = ""
        var U_NAME: String = ""
        var U_PWD: String = ""

        /**
         * 工程模式中保存的配置(envCfg)非空时优先，否则用 config 中的配置
         */
        fun initMqttConfig(config: ConfigParam, envCfg: EnvConfig?) {
            // Each value falls back on its own, so an envCfg holding only a server URI still takes
            // the user name and password from config; null and empty both count as unset.
            SERVER_URI = envCfg?.mqttServerUri.takeUnless { it.isNullOrEmpty() } ?: config.mqttServerUri
            U_NAME = envCfg?.mqttUName.takeUnless { it.isNullOrEmpty() } ?: config.mqttUName
            U_PWD = envCfg?.mqttUPwd.takeUnless { it.isNullOrEmpty() } ?: config.mqttUPwd
        }
    }

    object NetExtra {
        /** 默认 Api 版本，HttpConfig.ApiVersion.V1.code */
        const val API_VERSION: Int = 0
    }

    object Mock {
        /** 签到免安全检查的用户 id */
        val SIGN_WHITE_LIST: List<String> = listOf("mock_white_user")
    }
}
