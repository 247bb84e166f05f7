/*
 * Runs MainActivity under Robolectric and acts as the Dart side. call sends a method call through
 * the stub messenger to the handler the plugins registered, then pumps the main looper until a
 * reply arrives or time runs out. The tests cover channel registration and push auto-init, POI
 * search over the stub's places, and the Alipay stub's fixed answers.
 */
package com.privivex.app

import com.google.gson.Gson
import com.huawei.hms.push.HmsMessaging
import com.privivex.app.api.data.AMapPoiItem
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

const val NO_REPLY = "no reply"

/**
 * setup() takes the activity through onCreate, where the stub FlutterActivity builds the engine
 * and configureFlutterEngine registers the channels.
 */
fun startApp() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** The Dart side: calls [method] on [channel], runs [next] and waits for the reply. */
fun MainActivity.call(channel: String, method: String, args: Map<String, Any?> = emptyMap(), waitMs: Long = 5000, next: () -> Unit = {}): Any? {
    var reply: Any? = NO_REPLY
    flutterEngine.dartExecutor.binaryMessenger.send(channel, MethodCall(method, args), object : MethodChannel.Result {
        override fun success(result: Any?) { reply = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
        override fun notImplemented() { reply = "notImplemented" }
    })
    // next runs after the call is sent but before the wait, so a test can make another call while
    // the first search thread is still running.
    next()
    val end = System.currentTimeMillis() + waitMs
    // Search replies come from a background thread and are posted to the main looper, so the
    // looper must be idled until the reply arrives; after waitMs the sentinel is returned.
    while (reply === NO_REPLY && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
    return reply
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = startApp()

    private fun poiSearch(keyWord: String, city: String?, lat: Double = 0.0, lng: Double = 0.0, next: () -> Unit = {}) = activity.call(
        "amap_flutter_search", "poiSearch", mapOf("keyWord" to keyWord, "city" to city, "lat" to lat, "lng" to lng), next = next) as String

    private fun titles(json: String) = Gson().fromJson(json, Array<AMapPoiItem>::class.java).map { it.title }

    @Test
    fun startRegistersBothChannelsAndTurnsOnPush() {
        assertTrue(activity.application is CJApplication)
        assertTrue(HmsMessaging.getInstance(activity).isAutoInitEnabled)
        for (channel in listOf("amap_flutter_search", "flutter_alipay")) {
            assertEquals("notImplemented", activity.call(channel, "unknown"))
        }
    }

    @Test
    fun poiSearchFillsEveryFieldFromThePlace() {
        // Among the stub's places with city code 010, only 故宫博物院 has 故宫 in its title.
        assertEquals("""[{"title":"故宫博物院","latLng":{"lat":39.9163,"lng":116.3972},"provinceName":"北京市",""" +
            """"cityCode":"010","cityName":"北京市","adName":"东城区","street":"景山前街4号"}]""", poiSearch("故宫", "010"))
    }

    @Test
    fun poiSearchKeepsToTheCityAnd10KmOnlyWithAPosition() {
        // From 故宫's point, 景山公园 is about 1 km away and 奥林匹克森林公园 about 11 km, so only the first
        // lies within 10 km.
        assertEquals(listOf("景山公园"), titles(poiSearch("公园", "北京市", 39.9163, 116.3972)))
        // Without a position, both Beijing parks come back in list order. The nested blank-keyword
        // search runs while the outer one waits, gets the stub's refusal, and replies "[]".
        assertEquals(listOf("景山公园", "奥林匹克森林公园"), titles(poiSearch("公园", "北京市") { assertEquals("[]", poiSearch(" ", null)) }))
    }

    @Test
    fun alipayRepliesUnpaidAndAliAuthTheRefusal() {
        for ((method, key) in listOf("alipay" to "alipayInfo", "aliAuth" to "targetId")) {
            assertEquals("6001", (activity.call("flutter_alipay", method, mapOf(key to "x")) as Map<*, *>)["resultStatus"])
        }
        // Without targetId, aliAuth never replies, so call returns the sentinel after 500 ms.
        assertEquals(NO_REPLY, activity.call("flutter_alipay", "aliAuth", waitMs = 500))
    }
}

/** The start, not a test: the Dart side's calls with -D values, each reply printed. */
@RunWith(RobolectricTestRunner::class)
class Example {
    private fun p(key: String, default: String) = System.getProperty(key, default)

    @Test
    fun run() {
        val activity = startApp()
        // An empty city means no city filter in the stub, and the default position is 人民公园's.
        println(activity.call("amap_flutter_search", "poiSearch", mapOf("keyWord" to p("keyWord", "公园"),
            "city" to p("city", ""), "lat" to p("lat", "31.2325").toDouble(), "lng" to p("lng", "121.4707").toDouble())))
        println(activity.call("flutter_alipay", "alipay", mapOf("alipayInfo" to p("alipayInfo", "app_id=1"))))
        println(activity.call("flutter_alipay", "aliAuth", mapOf("targetId" to p("targetId", "target1"))))
    }
}
