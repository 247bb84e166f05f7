// Stand-ins for Alipay's payment and sign-in SDK, not rebuilt here: pay answers unpaid, sign-in always refuses.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity?) {
    /**
     * Ignores orderInfo, where the SDK would open Alipay's payment screen.
     */
    fun payV2(orderInfo: String?, showLoading: Boolean) = mapOf("resultStatus" to "6001", "memo" to "unpaid", "result" to "")
}

class AuthTask(activity: Activity?) {
    fun authV2(authInfo: String, showLoading: Boolean) = mapOf("resultStatus" to "6001", "memo" to "refused", "result" to "")
}
