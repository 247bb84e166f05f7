/*
 * After the base engine setup, registers both plugins with the engine and this activity, then
 * passes the activity to NCUtils's registerNC.
 */
package com.privivex.app

import com.privivex.app.nc.NCUtils
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        FlutterAMapSearchPlugin.registerWith(flutterEngine, this)
        FlutterAlipayPlugin.registerWith(flutterEngine, this)
        NCUtils().registerNC(this)
    }
}
