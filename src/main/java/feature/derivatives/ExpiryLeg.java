/*
 * Holds the expiry side of a derivative contract as a cell value whose six fields are fixed at
 * construction. Ordering uses only the expiry, the time of expiry and the underlying, while
 * equality and hashing use all six fields.
 */
package feature.derivatives;

import java.util.Objects;

import jfix.ExpiryPair.ExpiryType;

import optionmodel.Expiry;

/**
 * The expiry side of a derivative contract as one cell value: the expiry, the time of expiry, the
 * days to maturity, the contract size, the underlying and the kind of expiry. Sorts by expiry,
 * then time of expiry, then underlying.
 */
public class ExpiryLeg implements Comparable<ExpiryLeg> {
	private final Expiry expiry;
	private final Expiry timeOfExpiry;
	private final int maturityDays;
	private final int lotSize;
	private final String underlying;
	private final ExpiryType expiryType;

	public ExpiryLeg(final Expiry expiry, final Expiry timeOfExpiry, final int maturityDays, final int lotSize,
			final String underlying, final ExpiryType expiryType) {
		this.expiry = expiry;
		this.timeOfExpiry = timeOfExpiry;
		this.maturityDays = maturityDays;
		this.lotSize = lotSize;
		this.underlying = underlying;
		this.expiryType = expiryType;
	}

	public Expiry getExpiry() {
		return expiry;
	}

	public Expiry getTimeOfExpiry() {
		return timeOfExpiry;
	}

	public int getMaturityDays() {
		return maturityDays;
	}

	public int getLotSize() {
		return lotSize;
	}

	public String getUnderlying() {
		return underlying;
	}

	public ExpiryType getExpiryType() {
		return expiryType;
	}

	@Override
	public int compareTo(final ExpiryLeg other) {
		int result = compare(expiry, other.expiry);
		if (result == 0) {
			result = compare(timeOfExpiry, other.timeOfExpiry);
		}
		if (result == 0) {
			// String.valueOf turns a null underlying into the text "null", so it is ordered as
			// that text instead of throwing.
			result = String.valueOf(underlying).compareTo(String.valueOf(other.underlying));
		}
		return result;
	}

	// Missing expiries sort first
	private static int compare(final Expiry a, final Expiry b) {
		// Both null gives 0, and only a null gives -1, so a leg with no expiry sorts before one
		// with an expiry.
		if (a == null || b == null) {
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		return a.compareTo(b);
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof ExpiryLeg)) {
			return false;
		}
		final ExpiryLeg other = (ExpiryLeg) o;
		// Legs with the same expiry, time and underlying but lot sizes of 100 and 10 compare as 0
		// yet are not equal, so a sorted set keeps only one of them.
		return maturityDays == other.maturityDays && lotSize == other.lotSize && Objects.equals(expiry, other.expiry)
				&& Objects.equals(timeOfExpiry, other.timeOfExpiry) && Objects.equals(underlying, other.underlying)
				&& expiryType == other.expiryType;
	}

	@Override
	public int hashCode() {
		return Objects.hash(expiry, timeOfExpiry, maturityDays, lotSize, underlying, expiryType);
	}

	@Override
	public String toString() {
		// A leg without an expiry shows as empty text.
		return expiry == null ? "" : expiry.toDisplayString();
	}
}
