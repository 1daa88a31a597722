/*
 * Single callback taking a NetworkInitializer, annotated for worker threads.
 */
package com.velvovik.mediation

import androidx.annotation.WorkerThread

interface WrapperListener {

    @WorkerThread
    fun handleWrapper(wrapper: NetworkInitializer)
}
