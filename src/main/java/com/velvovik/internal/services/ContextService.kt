/*
 * Keeps the Application, registered once per application for lifecycle callbacks, and a weak
 * reference to the last started Activity. attach has to run before waitForActivity accepts tasks;
 * tasks queued while no Activity is started run on the worker thread once one starts. The consent
 * presenter is told of each start and destruction.
 */
package com.velvovik.internal.services

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import com.velvovik.sdk.base.MainExecutor
import java.lang.ref.WeakReference

/**
 * Knows the application context and follows the Activity that is started, handing it to the
 * consent flow and to the tasks that wait for one.
 */
class ContextService internal constructor() : Application.ActivityLifecycleCallbacks {

    private var application: Application? = null
    private var current: WeakReference<Activity>? = null
    private val waiting = ArrayList<Runnable>()

    val context: Context
        get() = application ?: throw IllegalStateException("The SDK has no context yet")

    val activityOrNull: Activity?
        get() = current?.get()?.takeUnless { it.isFinishing }

    /** @throws ActivityNotFoundException when no Activity is started. */
    val activity: Activity
        get() = activityOrNull ?: throw ActivityNotFoundException("No Activity is started")

    @Synchronized
    internal fun attach(context: Context) {
        // Throws ClassCastException when the application context is not an Application.
        val app = context.applicationContext as Application
        if (application !== app) {
            // A new application takes over the callbacks, so events are not delivered twice.
            application?.unregisterActivityLifecycleCallbacks(this)
            app.registerActivityLifecycleCallbacks(this)
            application = app
        }
        if (context is Activity) current = WeakReference(context)
    }

    @Synchronized
    internal fun waitForActivity(task: Runnable): Boolean {
        // False tells the caller the task was dropped, because attach has not run yet.
        if (application == null) return false
        if (activityOrNull != null) MainExecutor.postOnWorker(task) else waiting.add(task)
        return true
    }

    override fun onActivityStarted(activity: Activity) {
        val tasks = synchronized(this) {
            current = WeakReference(activity)
            // The queue is copied and cleared under the lock and run outside it, so each task is
            // posted once.
            ArrayList(waiting).also { waiting.clear() }
        }
        tasks.forEach { MainExecutor.postOnWorker(it) }
        Sdk.consentManager().currentPresenter?.attachActivity(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        synchronized(this) {
            // Cleared only when the stopped Activity is the tracked one, since the next Activity's
            // start may already have replaced it.
            if (current?.get() === activity) current = null
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Sdk.consentManager().currentPresenter?.onActivityClosed(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
