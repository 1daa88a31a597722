package com.velvovik.internal.bidding

import com.velvovik.mediation.NetworkInfo

/**
 * A bidding unit that bids for another network, named by [getCrossName], through the units that
 * can enable it.
 */
interface CrossBiddingUnit {

    val networkInfo: NetworkInfo

    fun getCrossName(): String
}
