package com.rc.core.util.net

interface NetConnectedListener {

    /**
     * 有网络；isReconnect 为 true 表示此前是断网状态
     */
    fun onReNetConnected(isReconnect: Boolean)

    fun onNetUnConnected()
}
