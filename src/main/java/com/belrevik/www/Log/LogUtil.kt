/*
 * Forwards to android.util.Log, logging any message, null included, as its toString text.
 */
package com.belrevik.www.Log

import android.util.Log

object LogUtil {
    fun d(tag: String, msg: Any?) = Log.d(tag, msg.toString())

    fun e(tag: String, msg: Any?) = Log.e(tag, msg.toString())
}
