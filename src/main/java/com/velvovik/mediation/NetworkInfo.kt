/*
 * Ad network descriptor whose readSettings may throw JSONException.
 */
package com.velvovik.mediation

import org.json.JSONException

interface NetworkInfo{
    val domain: String

    val title: String

    val priority: Int

    @Throws(JSONException::class)
    fun readSettings(): NetworkSettings
}
