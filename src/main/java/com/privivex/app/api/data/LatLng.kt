/*
 * A latitude/longitude pair that Gson maps to JSON keys lat and lng; both stay 0.0 until set.
 */
package com.privivex.app.api.data

import com.google.gson.annotations.SerializedName

/**
 * 经纬度
 */
class LatLng {

    @SerializedName("lat")
    var lat: Double = 0.0

    @SerializedName("lng")
    var lng: Double = 0.0

    override fun toString(): String {
        return "LatLng(lat=$lat, lng=$lng)"
    }
}
