/*
 * Event posted to ask screens to refresh; RcRefreshActivity ignores it when refresh is false.
 */
package com.rc.core.event

data class RefreshEvent(
        var refresh: Boolean = true,
        var flag: String
)
