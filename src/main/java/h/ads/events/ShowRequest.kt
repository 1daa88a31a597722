/*
 * Collects an enabled flag, a placement, an activity and a reward callback through setters that
 * return the same object for chaining, then hands itself to the consent manager when show() runs.
 */
package h.ads.events

import android.app.Activity
import com.velvovik.internal.services.Sdk

class ShowRequest(private var enabled: Boolean) {

	private var placement: String? = null
	private var listener: Callback? = null
	private var activity: Activity? = null

	constructor() : this(true)

	val wish: Callback? get() = listener

	val location: String? get() = placement

	val preferredActivity: Activity? get() = activity

	val isReady: Boolean get() = enabled

	fun setEnabled(isReady: Boolean) {
		this.enabled = isReady
	}

	fun setPreferredActivity(activity: Activity?) {
		this.activity = activity
	}

	fun show() {
		// Passes this object itself along with true.
		Sdk.consentManager().present(this, true)
	}

	fun withWish(wish: Callback?): ShowRequest {
		this.listener = wish
		return this
	}

	fun withLocation(location: String?): ShowRequest {
		this.placement = location
		return this
	}

	/**
	 * Writes the same field as setPreferredActivity; whichever call runs last wins.
	 */
	fun withActivity(activity: Activity?): ShowRequest {
		this.activity = activity
		return this
	}

	interface Callback {

		fun onRewarded(level: Int)

	}

}
