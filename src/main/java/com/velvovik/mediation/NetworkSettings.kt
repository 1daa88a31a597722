package com.velvovik.mediation

import com.velvovik.mediation.bidding.BiddingResult
import org.json.JSONObject

/**
 * The settings of one network, as a JSON object. A key may be given per format, with the prefix
 * "inter_" or "reward_", or once for all formats.
 */
class NetworkSettings(json: String) : JSONObject(json.ifEmpty { "{}" }) {

    fun readInterstitial(key: String): String = read("inter_", key)

    fun readRewarded(key: String): String = read("reward_", key)

    private fun read(prefix: String, key: String) = optString(prefix + key).ifEmpty { optString(key) }

    /**
     * The network's bid, when its bidding service answered one into the settings
     * (`"bid": {"price": 1.5}`), or null.
     */
    fun createBidding(info: NetworkInfo): BiddingResult? {
        val bid = optJSONObject("bid") ?: return null
        val price = bid.optDouble("price", 0.0)
        return object : BiddingResult(info) {
            override fun requestBid() {
                if (price > 0.0) onBid(price) else onBidFailed("No bid")
            }
        }
    }
}
