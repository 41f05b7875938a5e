package feature.combo.json;

class TimedHolder {
	private PatternMatch value;
	private long at = 0;

	/**
	 * Clears the value, so a put within 500 ms afterwards returns null.
	 */
	synchronized PatternMatch take() {
		final PatternMatch result = this.value;
		this.value = null;
		return result;
	}

	/**
	 * Stores the value; returns the new value when the previous one is older
	 * than 500 ms, otherwise the previous one.
	 */
	synchronized PatternMatch put(final PatternMatch value_) {
		// Example: previous put at 1000 ms and this one at 1400 returns the previous value, while
		// at 1600 it returns value_. The first put always returns value_.
		final long now = System.currentTimeMillis();
		PatternMatch result = value;
		if (now - at > 500L)
			result = value_;

		this.value = value_;
		this.at = now;
		return result;
	}
}
