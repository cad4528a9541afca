package com.belrevik.www.utils

/**
 * Its value is sent as the ua parameter on autoReg.
 */
class NetInfoUtil {
    /** The platform's HTTP user agent, or null. */
    fun getUserAgent(): String? = System.getProperty("http.agent")
}
