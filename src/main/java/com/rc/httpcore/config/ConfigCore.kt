/*
 * Copies a ConfigParam into the global HttpConfig fields. Cached base URLs that are not empty
 * override the config's own, and the API version chooses the base paths for face and speak
 * requests.
 */
package com.rc.httpcore.config

import com.rc.httpcore.HttpConfig

object ConfigCore {

    /**
     * 初始化network请求baseUrl等配置参数，供HttpCore中使用
     * sp中缓存的baseUrl非空时优先使用，否则使用config中的配置
     */
    fun initConfig(config: ConfigParam?, baseUrlSp : String?, signInCheckBaseUrlSp: String?, apiVersion : Int) {
        // A null config changes nothing, even when cached URLs are given.
        config?.let {
            HttpConfig.API_BASE_URL = if (baseUrlSp.isNullOrEmpty()) config.baseUrl else baseUrlSp
            HttpConfig.SIGN_IN_CHECK_BASE_URL = if (signInCheckBaseUrlSp.isNullOrEmpty()) config.signInCheckBaseUrl else signInCheckBaseUrlSp
            HttpConfig.HTTP_STRATEGY = config.httpStrategy
            if (apiVersion==HttpConfig.ApiVersion.V1.code) {
                HttpConfig.BASE_PATH_FACE = HttpConfig.BasePathV1.FACE
                HttpConfig.BASE_PATH_SPEAK = HttpConfig.BasePathV1.SPEAK
            } else if (apiVersion==HttpConfig.ApiVersion.V2.code) {
                HttpConfig.BASE_PATH_FACE = HttpConfig.BasePathV2.ALGORITHM
                HttpConfig.BASE_PATH_SPEAK = HttpConfig.BasePathV2.ALGORITHM
            }
        }
    }
}
