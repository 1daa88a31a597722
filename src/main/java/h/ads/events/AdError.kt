package h.ads.events

/** Why an ad failed: the failure code and its message. */
class AdError(val code: Int, val message: String) {
	override fun toString() = "$message ($code)"
}
