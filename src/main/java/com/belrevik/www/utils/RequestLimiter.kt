package com.belrevik.www.utils

import android.os.SystemClock

/** Allows a request only when at least [interval] ms passed since the last allowed one. */
class RequestLimiter(private val interval: Long) {
    private var last: Long? = null

    fun canRequest(): Boolean {
        // Monotonic, so changes to the wall clock cannot open or close the window.
        val now = SystemClock.elapsedRealtime()
        // The first call always passes, and a refused call leaves last unchanged. With an interval
        // of 1000: a call at 0 passes, 999 is refused, and 1000 passes.
        if (last?.let { now - it < interval } == true) return false
        last = now
        return true
    }
}
