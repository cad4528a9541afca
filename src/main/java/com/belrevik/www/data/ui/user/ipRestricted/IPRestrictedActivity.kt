/*
 * Shows a fixed layout and nothing else; the splash test reaches it when basic.json answers with
 * status 444.
 */
package com.belrevik.www.data.ui.user.ipRestricted

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belrevik.www.R

/** Says that access from this network is restricted. */
class IPRestrictedActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ip_restricted)
    }

    companion object {
        /**
         * NEW_TASK lets callers start it from the Application or another non-activity context.
         */
        fun start(context: Context) =
            context.startActivity(Intent(context, IPRestrictedActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
