/*
 * Builds Alipay's sign-in parameters and makes two strings from them: a query with URL-encoded
 * values, and an RSA signature over the same pairs left unencoded. Both strings go through join,
 * which sorts the keys first, so the signature covers exactly the pairs the query lists, in the
 * same order.
 */
package com.privivex.app.util

import java.net.URLEncoder
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64

/**
 * 支付宝授权信息: 参数, 编码与签名
 */
object ZFBOrderUtils {

    val ALIPAY_PRIVATEKEY = ZFBUtils()._ALIPAY_PRIVATEKEY

    /**
     * sign_type must agree with the rsa2 flag later passed to getSign, which picks SHA256withRSA
     * for RSA2 and SHA1withRSA for RSA.
     */
    fun buildAuthInfoMap(pid: String, appId: String, targetId: String, rsa2: Boolean) = mapOf(
        "apiname" to "com.alipay.account.auth", "method" to "alipay.open.auth.sdk.code.get", "app_id" to appId,
        "app_name" to "mc", "biz_type" to "openservice", "pid" to pid, "product_id" to "APP_FAST_LOGIN",
        "scope" to "kuaijie", "target_id" to targetId, "auth_type" to "AUTHACCOUNT", "sign_type" to if (rsa2) "RSA2" else "RSA")

    /**
     * Only values are encoded and keys stay raw: target_id "a&b= c" becomes a%26b%3D+c.
     */
    fun buildOrderParam(map: Map<String, String>) = join(map) { URLEncoder.encode(it, "UTF-8") }

    // 私钥读不出时签名为空
    fun getSign(map: Map<String, String>, privateKey: String, rsa2: Boolean): String {
        val sign = try {
            val signature = Signature.getInstance(if (rsa2) "SHA256withRSA" else "SHA1withRSA")
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))))
            // Signs the sorted join with raw values, as UTF-8 bytes.
            signature.update(join(map) { it }.toByteArray())
            Base64.getEncoder().encodeToString(signature.sign())
        } catch (e: Exception) {
            ""
        }
        // Base64's +, / and = would break the query, so the signature is URL-encoded too.
        return "sign=" + URLEncoder.encode(sign, "UTF-8")
    }

    // key 排序后 key=value 以 & 连接
    private fun join(map: Map<String, String>, value: (String) -> String) =
        map.toSortedMap().entries.joinToString("&") { "${it.key}=${value(it.value)}" }
}
