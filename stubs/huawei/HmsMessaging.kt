// Stand-in for Huawei's push: only the auto-init flag, one instance per application.
package com.huawei.hms.push

import android.content.Context
import java.util.WeakHashMap

class HmsMessaging {
    var isAutoInitEnabled = false

    companion object {
        private val instances = WeakHashMap<Context, HmsMessaging>()

        fun getInstance(context: Context) = instances.getOrPut(context.applicationContext) { HmsMessaging() }
    }
}
