/*
 * Holds mutable, app-wide endpoint settings: the base URLs, the face and speak path segments, and
 * the strategy that HttpClient.createClientFactory reads.
 */
package com.rc.httpcore

class HttpConfig {

    object BasePathV1 {
        const val FACE = "face"
        const val SPEAK = "speak"
    }

    object BasePathV2 {
        const val ALGORITHM = "algorithm"
    }

    enum class ApiVersion(val code: Int, val desc: String) {
        V1(0, "V1"),
        V2(1, "V2")
    }

    companion object {

        /**
         * Kotlin evaluates this default argument for createRetrofitApi at each call, so a change
         * affects only later calls.
         */
        var API_BASE_URL  = "http://api-host.example:31738/"

        var SIGN_IN_CHECK_BASE_URL  = "http://203.0.113.10:931/"

        var BASE_PATH_FACE = BasePathV1.FACE
        var BASE_PATH_SPEAK = BasePathV1.SPEAK

        const val HTTP_STRATEGY_Retrofit = 1
        var HTTP_STRATEGY = HTTP_STRATEGY_Retrofit

    }

}
