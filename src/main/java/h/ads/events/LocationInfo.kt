package h.ads.events

import android.location.Location
import androidx.annotation.IntRange

/**
 * Targeting settings for ad requests.
 */
class LocationInfo(
	yearOfBirth: Int = 0,
	age: Int = 0,
	location: Location? = null,
) {
	/**
	 * The 0–99 range is a lint hint only; constructor values skip this setter.
	 */
	var age: Int = age
		set(@IntRange(from = 0, to = 99) value) {
			field = value
		}

	var yearOfBirth: Int = yearOfBirth

	/**
	 * 1 for male, 2 for female; any other value leaves the gender unknown.
	 */
	var gender: Int = 0

	var location: Location? = location
		private set

}
