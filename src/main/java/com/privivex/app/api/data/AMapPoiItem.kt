/*
 * Holds one point-of-interest record that Gson fills by the serialized names below; each field
 * starts with an empty default, so a key absent from the JSON keeps that default instead of
 * becoming null.
 */
package com.privivex.app.api.data

import com.google.gson.annotations.SerializedName

/**
 * 高德的poi数据
 */
class AMapPoiItem {


    @SerializedName("title")
    var title: String = ""

    @SerializedName("latLng")
    var latLng: LatLng = LatLng()

    @SerializedName("provinceName")
    var provinceName: String = ""

    @SerializedName("cityCode")
    var cityCode: String = ""

    @SerializedName("cityName")
    var cityName: String = ""

    @SerializedName("adName")
    var adName: String = ""

    @SerializedName("street")
    var street: String = ""

    override fun toString(): String {
        return "AMapPoiItem(title='$title', latLng=$latLng, provinceName='$provinceName', cityCode='$cityCode', cityName='$cityName', adName='$adName', street='$street')"
    }
}
