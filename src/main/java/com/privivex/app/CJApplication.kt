/*
 * Application class extending FlutterApplication that adds no startup work beyond the base
 * onCreate.
 */
package com.privivex.app

import io.flutter.app.FlutterApplication

class CJApplication : FlutterApplication() {

    override fun onCreate() {
        super.onCreate()
    }

}
