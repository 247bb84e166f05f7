/*
 * Holds one compile-time flag, DEBUG, fixed to true.
 */
package com.privivex.app

// Stands in for the file Android's build generates.
object BuildConfig {
    const val DEBUG = true
}
