/*
 * Immutable key made of an expiry, a data ID (the trading class when built from a derivative), a
 * regular flag and a display label. It serializes to expiry, data ID and flag joined by dashes,
 * and parses back from that text. The label is left out of the text, equality and the hash, so
 * parsing yields an empty label that still equals the original.
 */
package feature.combo.json;

import java.io.Serializable;
import java.text.ParseException;

import feature.derivatives.DerivativeContract;

import jfix.ExpiryPair.ExpiryType;

import jutils.StringUtils;

import optionmodel.Expiry;

public class ExpiryDataId {

	private static final char SEPARATOR = '-';

	public static final ExpiryDataId DEFAULT = new ExpiryDataId(
			Expiry.NONE,
			StringUtils.EMPTY,
			true,
			StringUtils.EMPTY);

	private final Expiry expiry; 
	private final String dataId;
	private final boolean regular;
	private final String label;

	public Expiry getExpiry() {
		return expiry;
	}

	public String getDataId() {
		return dataId;
	}

	public boolean isRegular() {
		return regular;
	}

	public String getLabel() {
		return label;
	}

	private ExpiryDataId(final Expiry expiry, final String dataId, final boolean regular, final String label) {
		this.expiry = expiry;
		this.dataId = dataId;
		this.regular = regular;
		this.label = label;
	}

	public static ExpiryDataId fromDerivative(DerivativeContract c) {
		return new ExpiryDataId(
				c.getExpiry(),
				c.getTradingClass(),
				c.getExpiryType() == ExpiryType.REGULAR,
				c.getExpiryText());
	}

	public static ExpiryDataId parse(String serialized) {
		if (serialized == null) {
			return null;
		}

		// The limit of 3 leaves any later dashes in the third piece, which must then parse as an
		// integer. Fewer than three pieces returns null rather than throwing.
		final String[] pieces = serialized.split(String.valueOf(SEPARATOR), 3);

		if (pieces.length != 3) {
			return null;
		}

		try {
			// Only a flag of exactly 1 counts as regular; 0 or any other integer gives false,
			// matching serialize, which writes 1 or 0.
			return new ExpiryDataId(
					new Expiry(pieces[0]),
					pieces[1],
					1 == Integer.parseInt(pieces[2]),
					StringUtils.EMPTY);
		} catch (ParseException | NumberFormatException ex) {
			// Bad expiry text or a non-integer flag surfaces as an unchecked exception, unlike the
			// null returned for a null or short input.
			throw new IllegalArgumentException("unable to parse expiry data ID", ex);
		}
	}

	public String serialize() {
		return (new StringBuilder(expiry.toExpiryString()))
				.append(SEPARATOR)
				.append(dataId)
				.append(SEPARATOR)
				.append(regular ? 1 : 0)
				.toString();
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this)
			return true;
		if (other == null || getClass() != other.getClass())
			return false;

		ExpiryDataId that = (ExpiryDataId) other;
		return StringUtils.equal((Object) this.expiry, (Object) that.expiry) &&
				StringUtils.equal(this.dataId,  that.dataId) &&
				this.regular   == that.regular;
	}

	@Override
	public final int hashCode() {
		return StringUtils.hashOf(new Object[]{expiry, dataId, regular});
	}
}
