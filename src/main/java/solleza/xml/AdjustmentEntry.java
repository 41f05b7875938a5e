package solleza.xml;

import java.util.Objects;

import feature.mt.shared.history.Adjustment.DividendDistributionType;
import feature.mt.shared.history.Adjustment.DividendPaymentType;
import feature.mt.shared.history.AdjustmentType;

/**
 * One corporate action of a day of an instrument's history: its kind and amount (the dividend per
 * share or the factor), the currency it is paid in, and for dividends how they are paid and what
 * they distribute.
 */
public final class AdjustmentEntry {

	private final AdjustmentType type;
	private final double amount;
	private final String currency;
	private final DividendPaymentType paymentType;
	private final DividendDistributionType distributionType;

	public AdjustmentEntry(final AdjustmentType type, final double amount, final String currency,
			final DividendPaymentType paymentType, final DividendDistributionType distributionType) {
		this.type = type;
		this.amount = amount;
		this.currency = currency;
		this.paymentType = paymentType;
		this.distributionType = distributionType;
	}

	public AdjustmentType getType() {
		return type;
	}

	/** The dividend per share, or the factor of a split and the like. */
	public double getAmount() {
		return amount;
	}

	/** The currency of a dividend; null when the action has none. */
	public String getCurrency() {
		return currency;
	}

	/** How a dividend is paid; null for other actions. */
	public DividendPaymentType getPaymentType() {
		return paymentType;
	}

	/** What a dividend distributes; null for other actions. */
	public DividendDistributionType getDistributionType() {
		return distributionType;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AdjustmentEntry)) {
			return false;
		}
		final AdjustmentEntry other = (AdjustmentEntry) obj;
		return type == other.type && Double.compare(amount, other.amount) == 0 && Objects.equals(currency, other.currency)
				&& paymentType == other.paymentType && distributionType == other.distributionType;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, currency, paymentType, distributionType);
	}

	@Override
	public String toString() {
		return type + " " + amount + (currency != null ? " " + currency : "")
				+ (paymentType != null ? " " + paymentType : "") + (distributionType != null ? " " + distributionType : "");
	}
}
