/*
 * Checks ZFBOrderUtils with a fresh RSA key pair: sorted keys and encoded values in the order
 * string, the sign_type flag, and that signatures from both algorithms verify over the sorted,
 * unencoded join.
 */
package com.privivex.app

import com.privivex.app.util.ZFBOrderUtils
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import org.junit.Assert.*
import org.junit.Test

class ZFBOrderUtilsTest {
    /**
     * The target id holds &, = and a space so that value encoding is exercised.
     */
    private val map = ZFBOrderUtils.buildAuthInfoMap("pid1", "app1", "a&b= c", true)

    @Test
    fun authInfoIsSortedEncodedAndSigned() {
        assertEquals("apiname=com.alipay.account.auth&app_id=app1&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice" +
            "&method=alipay.open.auth.sdk.code.get&pid=pid1&product_id=APP_FAST_LOGIN&scope=kuaijie&sign_type=RSA2" +
            "&target_id=a%26b%3D+c", ZFBOrderUtils.buildOrderParam(map))
        assertEquals("RSA", ZFBOrderUtils.buildAuthInfoMap("pid1", "app1", "t", false)["sign_type"])
        val pair = KeyPairGenerator.getInstance("RSA").generateKeyPair()
        val key = Base64.getEncoder().encodeToString(pair.private.encoded)
        // Map.Entry's toString gives key=value, which reproduces join without encoding.
        val content = map.toSortedMap().entries.joinToString("&")
        for ((rsa2, algorithm) in listOf(true to "SHA256withRSA", false to "SHA1withRSA")) {
            // getSign returns sign= plus a URL-encoded value, so both are undone before Base64
            // decoding.
            val sign = URLDecoder.decode(ZFBOrderUtils.getSign(map, key, rsa2).removePrefix("sign="), "UTF-8")
            val verifier = Signature.getInstance(algorithm).apply { initVerify(pair.public); update(content.toByteArray()) }
            assertTrue(verifier.verify(Base64.getDecoder().decode(sign)))
        }
        assertEquals("sign=", ZFBOrderUtils.getSign(map, ZFBOrderUtils.ALIPAY_PRIVATEKEY, true))
    }
}
