package com.velvovik.sdk.base

import java.util.concurrent.Future

/**
 * A task scheduled by [MainExecutor.schedule].
 */
class ScheduledTask internal constructor(private val future: Future<*>) {

    /** The task does not run once cancelled; a running task is not interrupted. */
    fun cancel() {
        future.cancel(false)
    }
}
