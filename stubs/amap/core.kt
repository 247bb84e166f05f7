// Replaces AMap's search SDK, whose search needs AMap's servers.
package com.amap.api.services.core

class LatLonPoint(val latitude: Double, val longitude: Double)

class PoiItem(val title: String, val latLonPoint: LatLonPoint, val snippet: String,
              val provinceName: String, val cityCode: String, val cityName: String, val adName: String)
