package h.ads.events

import android.content.Context

/** The size of a banner in dp. */
data class AdSize(val width: Int, val height: Int) {

	/** The largest standard size that fits in this one, or this size when none fits. */
	fun normalized(): AdSize = when {
		width >= MEDIUM_RECTANGLE.width && height >= MEDIUM_RECTANGLE.height -> MEDIUM_RECTANGLE
		width >= LEADERBOARD.width && height >= LEADERBOARD.height -> LEADERBOARD
		width >= BANNER.width && height >= BANNER.height -> BANNER
		else -> this
	}

	fun heightDp() = height

	fun widthPx(context: Context) = toPx(context, width)

	fun heightPx(context: Context) = toPx(context, height)

	override fun toString() = "${width}x$height"

	companion object {
		@JvmField
		val BANNER = AdSize(320, 50)

		@JvmField
		val LEADERBOARD = AdSize(728, 90)

		@JvmField
		val MEDIUM_RECTANGLE = AdSize(300, 250)

		private fun toPx(context: Context, dp: Int) =
			(dp * context.resources.displayMetrics.density + 0.5f).toInt()
	}
}
