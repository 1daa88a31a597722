package com.velvovik.mediation

import h.ads.events.AdSize

/**
 * Resolves the key under which the remote settings of a network keep a field for a banner size:
 * the size's format ("banner", "leader" or "mrec") and the field number, as in "mrec_1".
 */
internal class RemoteFieldResolver {

    /**
     * @param alternative The alternative field of the format, with the prefix "alt_".
     * @param optimistic A size of no standard format takes the banner's field instead of none.
     * @return The key, or an empty string when the size has no field.
     */
    fun resolve(fieldType: Int, adSize: AdSize, alternative: Boolean, optimistic: Boolean): String {
        val format = when (adSize.normalized()) {
            AdSize.MEDIUM_RECTANGLE -> "mrec"
            AdSize.LEADERBOARD -> "leader"
            AdSize.BANNER -> "banner"
            else -> if (optimistic) "banner" else return ""
        }
        return (if (alternative) "alt_" else "") + format + "_" + fieldType
    }
}
