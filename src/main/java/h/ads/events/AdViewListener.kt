/*
 * Defines callbacks that report an AdView's load, failure, presentation and click, each receiving
 * that view.
 */
package h.ads.events

import sdk.ads.events.view.AdView

interface AdViewListener {
	fun onAdViewLoaded(view: AdView)
	fun onAdViewFailed(view: AdView, error: AdError)
	fun onAdViewPresented(view: AdView, info: AdInfo)
	fun onAdViewClicked(view: AdView)
}
