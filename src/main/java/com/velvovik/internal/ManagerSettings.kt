package com.velvovik.internal

import com.google.gson.annotations.SerializedName
import com.velvovik.internal.mediation.NetworkInfo
import h.ads.events.AdType

/**
 * The settings of an ad manager, parsed from JSON by Gson: its networks, and per ad type the
 * floor of each network by its index (-1 leaves the network out).
 */
class ManagerSettings(
    @SerializedName("appId") val appId: String = "",
    @SerializedName("networks") val networks: List<NetworkInfo> = emptyList(),
    @SerializedName("banner") private val bannerFloors: FloatArray = FloatArray(0),
    @SerializedName("inter") private val interstitialFloors: FloatArray = FloatArray(0),
    @SerializedName("reward") private val rewardedFloors: FloatArray = FloatArray(0),
    @SerializedName("floorsEnabled") val floorsEnabled: Boolean = true,
    @SerializedName("endlessMode") val endlessMode: Int = 0,
    /** The consent mode: 0 never asks, 2 prefers Google's form; above 0 the flow shows on its own. */
    @SerializedName("autoPresentDelay") val autoPresentDelay: Int = 1
) {
    fun floors(type: AdType): FloatArray = when (type) {
        AdType.Banner, AdType.Native -> bannerFloors
        AdType.Interstitial -> interstitialFloors
        AdType.Rewarded -> rewardedFloors
        AdType.None -> FloatArray(0)
    }
}
