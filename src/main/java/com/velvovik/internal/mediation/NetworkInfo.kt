/*
 * Gson-mapped description of one mediation network entry: its domain, optional label, raw settings
 * string and priority level, exposed through the public NetworkInfo interface, with identity
 * defined by domain plus label.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.NetworkSettings
import com.google.gson.annotations.SerializedName
import org.json.JSONException

class NetworkInfo(
    @SerializedName("net") private var net: String = "",
    @SerializedName("label") private var label: String = "",
    @SerializedName("settings") private var settings: String = "",
    @SerializedName("lvl") private var level: Int = 0
) : com.velvovik.mediation.NetworkInfo {

    override val priority: Int
        get() = level

    /**
     * A net "A" with label "B" gives "A_B"; an empty label gives just "A".
     */
    override val title: String
        get() = if (label.isEmpty()) net else "${net}_$label"

    override val domain: String
        get() = net

    @Throws(JSONException::class)
    override fun readSettings(): NetworkSettings = NetworkSettings(settings)

    /**
     * Settings and level are ignored, so entries that differ only in those compare equal and hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is NetworkInfo && net == other.net && label == other.label
    }

    override fun hashCode(): Int {
        return net.hashCode() * 31 + label.hashCode()
    }

    override fun toString(): String {
        return title
    }
}
