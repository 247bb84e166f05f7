/*
 * Switches HmsMessaging to automatic initialization, using the activity passed to registerNC as
 * its context.
 */
package com.privivex.app.nc

import android.app.Activity

import com.huawei.hms.push.HmsMessaging

class NCUtils {

    private var TAG = "NCUtils"

    fun registerNC(context: Activity) {
        val instance = HmsMessaging.getInstance(context)
        instance.isAutoInitEnabled = true
    }
}
