/*
 * Lazily builds a main-looper Handler and throws IllegalStateException when called off the main
 * thread.
 */
package me.solvino.common.base

import android.os.Handler
import android.os.Looper

object AndroidScheduler {
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun requireMainThread() = check(Looper.getMainLooper() == Looper.myLooper()) { "require to run on main thread." }

}
