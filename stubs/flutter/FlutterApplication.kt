// Stand-in for Flutter's embedding (io.flutter.*), whose engine is native code.
package io.flutter.app

import android.app.Application

/**
 * Starts no Flutter loader, unlike Flutter's.
 */
open class FlutterApplication : Application()
