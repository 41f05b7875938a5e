/*
 * Gathers a model's contract and currency entries and derives totals from them. recalculate first
 * sums the values in base into a total and a cash part, then has each entry compute its percent of
 * that total; totals and percents read before this step reflect the earlier state. Lookups search
 * the lists in order by conid or currency code. describe renders the totals and then each entry on
 * its own line, printing unknown numbers as NULL.
 */
package portfolio.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import talnozo.Fraction;

import jutils.StringUtils;

public final class RebalanceEntries {

	private final String model;
	private final List<RebalanceContractEntry> contractEntries;
	private final List<RebalanceCurrencyEntry> currencyEntries;
	/**
	 * These three totals are written only by computeTotals and stay 0.0 until recalculate first
	 * runs.
	 */
	private double totalCashNlv;
	private double totalNlv;
	private double totalCashPercent;

	public double getTotalNlv() {
		return this.totalNlv;
	}

	public double getNonCashNlv() {
		// For example, a total of 1000 with 200 in cash gives 800.
		return this.totalNlv - this.totalCashNlv;
	}

	public double getTotalCashPercent() {
		return this.totalCashPercent;
	}

	public RebalanceEntries(final String model, final List<RebalanceContractEntry> contractEntries, final List<RebalanceCurrencyEntry> currencyEntries) {
		this.model = model;
		// The lists are stored as given, so entries the caller adds later are included in the next
		// recalculate.
		this.contractEntries = contractEntries;
		this.currencyEntries = currencyEntries;
	}

	public void recalculate() {
		// Totals must come first, because every percent below divides by totalNlv.
		this.computeTotals();
		for (final RebalanceContractEntry rce : this.contractEntries) {
			RebalanceContractEntry.updatePercentOf(rce, this.totalNlv);
		}
		for (final RebalanceCurrencyEntry rce2 : this.currencyEntries) {
			rce2.updatePercent(this.totalNlv);
		}
	}

	private void computeTotals() {
		double totalNlv = 0.0;
		double totalCashAmount = 0.0;
		double totalCashPercent = 0.0;
		for (final RebalanceContractEntry rce : this.contractEntries) {
			// Only tradable contracts count toward the total; a skipped entry keeps whatever value
			// it already had.
			if (!RebalanceContractEntry.isTradableOf(rce)) {
				continue;
			}
			// computeValueInBaseOf recomputes and stores the entry's value on each call, replacing
			// any value set through update.
			if (RebalanceContractEntry.computeValueInBaseOf(rce) == Fraction.NULL) {
				continue;
			}
			totalNlv += RebalanceContractEntry.computeValueInBaseOf(rce).toDouble();
		}
		for (final RebalanceCurrencyEntry entry : this.currencyEntries) {
			// Currencies with no converted amount are skipped; each converted amount counts both
			// as cash and toward the total.
			if (RebalanceCurrencyEntry.amountInBaseOf(entry) == Double.MAX_VALUE) {
				continue;
			}
			totalCashAmount += RebalanceCurrencyEntry.amountInBaseOf(entry);
			totalNlv += RebalanceCurrencyEntry.amountInBaseOf(entry);
		}
		// For example, 200 in cash out of a total of 1000 gives 20.0; a zero total yields
		// MAX_VALUE, which prints as NULL.
		totalCashPercent = ((totalNlv == 0.0) ? Double.MAX_VALUE : (100.0 * totalCashAmount / totalNlv));
		this.totalNlv = totalNlv;
		this.totalCashNlv = totalCashAmount;
		this.totalCashPercent = totalCashPercent;
	}

	public Set<Integer> getContractIds() {
		final Set<Integer> contractIds = new HashSet<Integer>();
		for (final RebalanceContractEntry entry : this.contractEntries) {
			// Entries that share a conid collapse into one element of the set.
			contractIds.add(entry.getConid());
		}
		return contractIds;
	}

	public RebalanceContractEntry getContractEntry(final int conid) {
		// The first entry with a matching conid wins, and null is returned when none matches.
		for (final RebalanceContractEntry entry : this.contractEntries) {
			if (entry.getConid() == conid) {
				return entry;
			}
		}
		return null;
	}

	public RebalanceCurrencyEntry getCurrencyEntry(final String currency) {
		for (final RebalanceCurrencyEntry entry : this.currencyEntries) {
			if (StringUtils.equals(RebalanceCurrencyEntry.currencyOf(entry), currency)) {
				return entry;
			}
		}
		return null;
	}

	/** Same as describe(). */
	public String getSummary() {
		return describe();
	}

	public String describe() {
		final StringBuilder sb = new StringBuilder();
		// The header lists, in order: model, total, cash, cash percent, contract count and
		// currency count.
		sb.append("IdealModelRebalanceEntries:").append(this.model).append(" ").append(this.formatNumber(this.totalNlv)).append(" ").append(this.formatNumber(this.totalCashNlv)).append(" ").append(this.formatNumber(this.totalCashPercent)).append(" ").append(this.contractEntries.size()).append(" ").append(this.currencyEntries.size());
		for (final RebalanceContractEntry entry : this.contractEntries) {
			// Each contract line reads conid-position-value-percent-description.
			sb.append("\n  ").append(entry.getConid()).append("-").append(RebalanceContractEntry.positionOf(entry)).append("-").append(this.formatFraction(RebalanceContractEntry.valueInBaseOf(entry))).append("-").append(this.formatNumber(entry.getPercent())).append("-").append(RebalanceContractEntry.contractOf(entry).describe(false));
		}
		for (final RebalanceCurrencyEntry entry2 : this.currencyEntries) {
			sb.append("\n  ").append(RebalanceCurrencyEntry.currencyOf(entry2)).append("-").append(this.formatNumber(RebalanceCurrencyEntry.amountOf(entry2))).append("-").append(this.formatNumber(RebalanceCurrencyEntry.amountInBaseOf(entry2))).append("-").append(this.formatNumber(entry2.getPercent()));
		}
		sb.append("\n");
		return sb.toString();
	}

	private String formatNumber(final double value) {
		// MAX_VALUE is the unknown marker, so it prints as NULL rather than as a huge number.
		return (value == Double.MAX_VALUE) ? "NULL" : String.format("%.2f", value);
	}

	private String formatFraction(final Fraction valueInBase) {
		if (!Fraction.isValid(valueInBase)) {
			return "NULL";
		}
		return valueInBase.format(2);
	}

	@Override
	public String toString() {
		return String.format("RebalanceEntries: model=%s numContracts=%s numCurrencies=%s totalNlv=%.2f totalCashNlv=%.2f totalCashPercent=%.2f", this.model, this.contractEntries.size(), this.currencyEntries.size(), this.totalNlv, this.totalCashNlv, this.totalCashPercent);
	}
}
