package com.velvovik.sdk.base

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runs the SDK's tasks: on the main thread, or in order on the one SDK worker thread.
 */
object MainExecutor {

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var workerThread: Thread? = null

    private val worker: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor {
        Thread(it, "velvovik-worker").apply {
            isDaemon = true
            workerThread = this
        }
    }

    /** Posts [task] to the main thread. */
    fun post(task: Runnable) {
        mainHandler.post(task)
    }

    /** Posts [task] to the main thread after [delay] ms. */
    fun postDelayed(delay: Int, task: Runnable) {
        mainHandler.postDelayed(task, delay.toLong())
    }

    /** Posts [task] to the main thread, even when called there. */
    fun postAsync(task: Runnable) {
        mainHandler.post(task)
    }

    /** Queues [task] on the worker thread, even when called there. */
    fun postLater(task: Runnable) {
        worker.execute(task)
    }

    /** Runs [task] on the worker thread: at once when called there, queued otherwise. */
    fun postOnWorker(task: Runnable) {
        if (Thread.currentThread() === workerThread) task.run() else worker.execute(task)
    }

    /** Runs [task] on the worker thread after [delay] ms; the result can cancel it. */
    fun schedule(delay: Long, task: Runnable): ScheduledTask {
        return ScheduledTask(worker.schedule(task, delay, TimeUnit.MILLISECONDS))
    }

    /**
     * Runs [task] on the main thread and waits at most [timeout] ms for its result.
     * @throws java.util.concurrent.TimeoutException past the timeout.
     */
    fun callWithTimeout(timeout: Long, task: Callable<Boolean>): Boolean {
        if (Looper.myLooper() == Looper.getMainLooper()) return task.call()
        val future = FutureTask(task)
        mainHandler.post(future)
        return future.get(timeout, TimeUnit.MILLISECONDS)
    }
}
