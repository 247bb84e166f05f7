/*
 * Answers Flutter "poiSearch" calls on the amap_flutter_search channel with AMap POI search
 * results. onMethodCall reads the keyword, city and optional position, then starts the search on a
 * new instance that holds that call's result. When the SDK calls onPoiSearched, the hits are
 * mapped into AMapPoiItem objects and serialized to a JSON string by Gson. That string is sent
 * back through the stored result on the main thread.
 */
package com.privivex.app

import android.app.Activity
import android.util.Log
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.privivex.app.api.data.AMapPoiItem
import com.google.gson.Gson
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

class FlutterAMapSearchPlugin(private val flutterEngine: FlutterEngine, private val activity: Activity)
    : MethodChannel.MethodCallHandler, PoiSearch.OnPoiSearchListener {

    /**
     * Set before poiSearch runs. If onPoiSearched fires on an instance whose result was never set,
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var result: MethodChannel.Result

    companion object {
        fun registerWith(flutterEngine: FlutterEngine, activity: Activity) {
            // The channel name must match the Dart side. This registered instance only dispatches
            // calls; it never runs a search itself.
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "amap_flutter_search")
                    .setMethodCallHandler(FlutterAMapSearchPlugin(flutterEngine, activity))
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        this.print("onMethodCall", call.method)
        if (call.method == "poiSearch") {
            val keyWord = call.argument<String>("keyWord")
            val cityCode = call.argument<String>("city")
            val lat = call.argument<Double>("lat")
            val lng = call.argument<Double>("lng")
            this.print("onMethodCall", "keyWord: ${keyWord} ** cityCode: ${cityCode} ** lat: ${lat} ** lng: ${lng}")
            // each search answers its own call
            FlutterAMapSearchPlugin(flutterEngine, activity).also { it.result = result }.poiSearch(keyWord, cityCode, lat, lng)
        } else {
            // Any method other than "poiSearch" is reported to Dart as not implemented.
            result.notImplemented()
        }
    }

    fun poiSearch(keyWord: String?, city: String?, lat: Double?, lng: Double?) {

        val query = PoiSearch.Query(keyWord, "", city)
        // Only one search is started per call, so Flutter receives at most one page of 20 items.
        query.pageSize = 20
        val poiSearch = PoiSearch(activity, query)
        poiSearch.setOnPoiSearchListener(this)
        // Restrict the search to a 10 km radius only when a valid position was given
        if (lat != null && lng != null && lat > 0 && lng > 0) {
            poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), 10000, true)
        }
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {}

    override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
        print("onPoiSearched", "rCode: ${rCode} ")

        // Building and serializing the list runs on an IO thread. The reply is delivered on the
        // main thread, where Flutter expects MethodChannel replies.
        Observable.create<String> {

            // 构建数据
            val list: MutableList<AMapPoiItem> = mutableListOf()
            // Any other rCode, or a null result or query, leaves the list empty, so Dart receives
            // "[]" rather than an error.
            if (rCode == 1000) {
                if (poiResult != null && poiResult.query != null) {
                    for (item in poiResult.pois) {
                        val poiItem = AMapPoiItem().apply {
                            title = item.title
                            cityCode = item.cityCode
                            latLng.lat = item.latLonPoint.latitude
                            latLng.lng = item.latLonPoint.longitude
                            provinceName = item.provinceName
                            cityName = item.cityName
                            adName = item.adName
                            street = item.snippet
                        }
                        list.add(poiItem)
                    }
                }
            }
            // 回调数据
            val json = Gson().toJson(list)
            // Exactly one JSON string is emitted per search, so result is answered exactly once.
            it.onNext(json)
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onNext = { json ->
                    this.print("onPoiSearched subscribeBy", "json: $json")
                    result.success(json)
                }
        )

    }

    /**
     * The title is used as the Log tag. Nothing is logged in release builds.
     */
    fun print(title: String, value: String) {

        if (BuildConfig.DEBUG) {
            Log.d(title, value)
        }
    }
}
