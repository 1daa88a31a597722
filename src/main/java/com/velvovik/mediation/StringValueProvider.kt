/*
 * Looks up string and nullable boolean values by key.
 */
package com.velvovik.mediation

interface StringValueProvider {

    fun getString(key: String): String?

    fun getBoolean(key: String): Boolean?

    fun isSet(key: String): Boolean?

    fun isEnabled(key: String): Boolean?
}
