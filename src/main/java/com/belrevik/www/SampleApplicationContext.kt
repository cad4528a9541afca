/*
 * Publishes the Application instance statically in onCreate, so code without a Context can reach
 * it; reading it earlier throws because it is lateinit.
 */
package com.belrevik.www

import android.app.Application

class SampleApplicationContext : Application() {
    override fun onCreate() {
        super.onCreate()
        application = this
    }

    companion object {
        lateinit var application: Application
    }
}
