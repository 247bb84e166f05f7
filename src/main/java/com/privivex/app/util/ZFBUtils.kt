/*
 * Groups Alipay settings as fields; only the RSA2 flag and target id can be reassigned.
 */
package com.privivex.app.util

class ZFBUtils() {
    var _ALIPAY_USE_RSA2 = true // 是否使用RSA2
    val _ALIPAY_APPID = "YOUR_ALIPAY_APPID" // 支付宝appid
    val _ALIPAY_PID = "YOUR_ALIPAY_PID" // 签约的PID 支付宝id
    var _ALIPAY_TARGETID = ""
    val _ALIPAY_PRIVATEKEY = "YOUR_ALIPAY_PRIVATE_KEY"
}
