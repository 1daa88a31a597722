// Stand-in for the Yandex Div library's obfuscated class ee0, not the library: holds only the
// members com/yandex/div/util/a.kt reads.
package h.d.b;

import java.util.ArrayList;
import java.util.List;

public class ee0 {
	/** The entries; a.kt reads the first entry's b. */
	public final List<c> b_3 = new ArrayList<>();

	public static class c {
		public long b;
	}

	public static final class h_4 {
		private h_4() {
		}

		/** The value a.kt falls back to when b_3 is empty. */
		public static long a() {
			return 0L;
		}
	}
}
