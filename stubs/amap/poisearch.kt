// Replaces AMap's search SDK, whose search needs AMap's servers: a search over real places, off the main thread.
package com.amap.api.services.poisearch

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem

class PoiResult(val query: PoiSearch.Query, val pois: ArrayList<PoiItem>)

class PoiSearch(context: Context, private val query: Query) {
    var bound: SearchBound? = null
    private var listener: OnPoiSearchListener? = null

    fun setOnPoiSearchListener(listener: OnPoiSearchListener) {
        this.listener = listener
    }

    fun searchPOIAsyn() {
        Thread {
            // nothing to search: refused
            val result = if (query.keyWord.isNullOrBlank()) null else PoiResult(query, ArrayList(search(query.keyWord)))
            Handler(Looper.getMainLooper()).post { listener?.onPoiSearched(result, if (result == null) 1802 else 1000) }
        }.start()
    }

    private fun search(keyWord: String): List<PoiItem> {
        val city = query.city
        // Matches keyWord only as a substring of the title, unlike AMap's server-side search.
        var pois = PLACES.filter { keyWord in it.title && (city.isNullOrEmpty() || city == it.cityCode || city == it.cityName) }
        bound?.let { b ->
            pois = pois.filter { distance(b.center, it.latLonPoint) <= b.radiusInMeters }
            if (b.isDistanceSort) pois = pois.sortedBy { distance(b.center, it.latLonPoint) }
        }
        return pois.take(query.pageSize)
    }

    /**
     * ctgr is ignored here, while AMap uses it to filter by POI type.
     */
    class Query(val keyWord: String?, ctgr: String?, val city: String?) {
        var pageSize = 10
    }

    class SearchBound(val center: LatLonPoint, val radiusInMeters: Int, val isDistanceSort: Boolean)

    interface OnPoiSearchListener {
        fun onPoiSearched(result: PoiResult?, rCode: Int)
        fun onPoiItemSearched(item: PoiItem?, rCode: Int)
    }

    companion object {
        private fun place(title: String, lat: Double, lng: Double, street: String, district: String, city: String, code: String) =
            PoiItem(title, LatLonPoint(lat, lng), street, city, code, city, district)

        private val PLACES = listOf(
            place("天安门", 39.9087, 116.3975, "东长安街", "东城区", "北京市", "010"),
            place("故宫博物院", 39.9163, 116.3972, "景山前街4号", "东城区", "北京市", "010"),
            place("景山公园", 39.9253, 116.3966, "景山西街44号", "西城区", "北京市", "010"),
            place("奥林匹克森林公园", 40.0172, 116.389, "科荟路33号", "朝阳区", "北京市", "010"),
            place("外滩", 31.24, 121.49, "中山东一路", "黄浦区", "上海市", "021"),
            place("东方明珠广播电视塔", 31.2397, 121.4998, "世纪大道1号", "浦东新区", "上海市", "021"),
            place("人民公园", 31.2325, 121.4707, "南京西路231号", "黄浦区", "上海市", "021"),
            place("世纪公园", 31.2156, 121.544, "锦绣路1001号", "浦东新区", "上海市", "021")
        )

        private fun distance(a: LatLonPoint, b: LatLonPoint) =
            FloatArray(1).also { Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, it) }[0]
    }
}
