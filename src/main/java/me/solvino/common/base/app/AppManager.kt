/*
 * Tracks activities in a stack guarded by the write lock of a read-write lock, and finishes them
 * all when the app exits. The single instance is created lazily on first access of inst.
 */
package me.solvino.common.base.app

import android.app.Activity
import androidx.annotation.MainThread
import java.util.concurrent.locks.ReentrantReadWriteLock
import me.solvino.common.base.AndroidScheduler
import me.solvino.common.function.algorithm.util.ArrayStack

class AppManager private constructor() {

    private val activities = ArrayStack<Activity>()
    private val lock = ReentrantReadWriteLock()

    fun pushActivity(activity: Activity) {
        try {
            lock.writeLock().lock()
            activities.push(activity)
        } finally {
            lock.writeLock().unlock()
        }
    }

    @MainThread
    fun exitApp(force: Boolean) {
        // Fails with IllegalStateException off the main thread, before any activity is finished.
        AndroidScheduler.requireMainThread()
        try {
            finishAll()
        } catch (e: Exception) {
            // ignored; the process is still exited below unless force is set
        } finally {
            if (!force)
                System.exit(0)
        }
    }

    fun finishAll() {
        try {
            lock.writeLock().lock()
            activities.forEach { it?.finish() }
            // Clearing after finishing means a repeated finishAll call does not finish the same
            // activities again.
            activities.clear()
        } finally {
            lock.writeLock().unlock()
        }
    }

    fun removeActivity(activity: Activity): Boolean {
        lock.writeLock().lock()
        val ret = activities.remove(activity)
        lock.writeLock().unlock()
        return ret
    }

    companion object {
        /**
         * Lets Java callers reach the shared instance through a static getter.
         */
        @JvmStatic
        val inst by lazy { AppManager() }
    }

}
