package com.velvovik.internal

import android.util.Log

/**
 * Logs [message] about [subject] under [tag], with the stack of [error] when there is one.
 */
fun logError(subject: Any?, message: String, tag: String, error: Throwable?) {
    Log.e(tag, message + (subject?.javaClass?.simpleName ?: ""), error)
}
