package com.belrevik.www.utils

import android.os.SystemClock

/** Allows a request only when at least [interval] ms passed since the last allowed one. */
class RequestLimiter(private val interval: Long) {
    private var last = 0L

    fun canRequest(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < interval) return false
        last = now
        return true
    }
}
