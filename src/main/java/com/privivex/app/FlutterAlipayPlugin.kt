/*
 * Exposes Alipay payment and authorization to Flutter over the flutter_alipay channel.
 * onMethodCall routes "alipay" and "aliAuth" to companion functions that take the activity and
 * reply callback, so they keep no instance state. Each runs the blocking SDK call on an IO thread
 * and replies on the main thread. An exception is turned into a map with a "$error" key; the
 * subscriber sends that map to callback.error and passes any other map unchanged to
 * callback.success.
 */
package com.privivex.app

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.privivex.app.util.ZFBOrderUtils
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

class FlutterAlipayPlugin(private val flutterEngine: FlutterEngine, private val activity: Activity)
    : MethodChannel.MethodCallHandler {
    
    companion object {
        fun registerWith(flutterEngine: FlutterEngine, activity: Activity) {
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "flutter_alipay")
                .setMethodCallHandler(FlutterAlipayPlugin(flutterEngine, activity))
        }

        // 支付宝支付
        fun pay(currentActivity: Activity?, payInfo: String?, callback: MethodChannel.Result) {

            Observable.create<Map<String, String?>> {

                try {
                    val alipay = PayTask(currentActivity)
                    val result = alipay.payV2(payInfo, true)
                    it.onNext(result)
                    it.onComplete()
                } catch (e: Exception) {
                    // Failures are routed through onNext as a marker map. For example, an
                    // exception with message "x" becomes {"$error": "x"} and then
                    // callback.error("x", ...).
                    it.onNext(mapOf("\$error" to e.message))
                    it.onComplete()
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = {

                },
                onComplete = {

                },
                onNext = { map ->

                    map["\$error"]?.let {

                        // The exception message serves as the error code, with no details
                        // attached.
                        callback.error(it, "支付发生错误", null)

                    } ?: run {

                        // The SDK's result map is passed to Dart unchanged.
                        callback.success(map)
                    }
                }
            )
        }

        fun auth(currentActivity: Activity?, targetId: String, callback: MethodChannel.Result) {

            // 构建支付宝授权信息
            val authV2Info = run {
                val authInfoMap = ZFBOrderUtils.buildAuthInfoMap("YOUR_ALIPAY_PARTNER_ID", "YOUR_ALIPAY_APP_ID", targetId, true)
                val info = ZFBOrderUtils.buildOrderParam(authInfoMap)
                // The signature is computed over the same authInfoMap that produced info. The
                // result is info and sign joined by "&".
                val sign = ZFBOrderUtils.getSign(authInfoMap, ZFBOrderUtils.ALIPAY_PRIVATEKEY, true)
                "$info&$sign"
            }

            // 授权信息
            Observable.create<Map<String, String?>> { emitter ->

                try {
                    val alipay = AuthTask(currentActivity)
                    // authV2 blocks until the user finishes, which is why this runs on
                    // Schedulers.io().
                    val result = alipay.authV2(authV2Info, true)
                    emitter.onNext(result)
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onNext(mapOf("\$error" to e.message))
                    emitter.onComplete()
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = {

                },
                onComplete = {

                },
                onNext = { map ->

                    map["\$error"]?.let {

                        // This uses the same "$error" routing as pay, with its own message.
                        callback.error(it, "授权发生错误", null)

                    } ?: run {

                        callback.success(map)
                    }
                }
            )
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        if (call.method == "alipay") {
            val alipayInfo = call.argument<String>("alipayInfo")
            pay(activity, alipayInfo, result)
        } else if (call.method == "aliAuth") {
            val targetId = call.argument<String>("targetId")
            // When "targetId" is absent, auth is skipped and result is never answered.
            targetId?.let {
                auth(activity, it, result)
            }
        } else {
            // Unknown method names are reported to Dart as not implemented.
            result.notImplemented()
        }
    }
}
