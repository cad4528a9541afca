package com.belrevik.www

/** What Gradle would generate; URL_ARRAY lists the default basic.json addresses, on this machine. */
object BuildConfig {
    /**
     * A JSON array held in a string; parse it, as Launch does, rather than splitting it.
     */
    const val URL_ARRAY = "[\"http://localhost:8866/basic.json\"]"
}
