package feature.combo.neutral;

import java.util.Objects;

/**
 * Key of a chain leg in the leg table: its expiry as shown and its strike. Two keys are equal
 * when both parts are.
 */
final class corpEventsKey
{
	private final String expiry;
	private final Double strike;

	corpEventsKey(String expiry, Double strike) {
		this.expiry = expiry;
		this.strike = strike;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof corpEventsKey)) return false;
		corpEventsKey key = (corpEventsKey) other;
		return Objects.equals(expiry, key.expiry) && Objects.equals(strike, key.strike);
	}

	@Override
	public int hashCode() {
		return Objects.hash(expiry, strike);
	}

	@Override
	public String toString() {
		return expiry + " " + strike;
	}
}
