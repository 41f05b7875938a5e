package com.ib.risknav.pfanalytics;

import com.ib.jolt.util.DontObfuscate;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A request for the realized and mark-to-market P&L of accounts over periods.
 */
@DontObfuscate
public final class PortfolioAnalyticsRequest {
	private final String requestId;
	private final Set<String> accounts;
	private final Set<PeriodType> periods;

	private PortfolioAnalyticsRequest(Builder builder) {
		this.requestId = builder.id;
		this.accounts = Collections.unmodifiableSet(new LinkedHashSet<>(builder.accounts));
		this.periods = Collections.unmodifiableSet(EnumSet.copyOf(builder.periods.isEmpty() ? EnumSet.noneOf(PeriodType.class) : builder.periods));
	}

	/** Shared flag read by the response classes; it stays null, which keeps the callers' normal branch. */
	private static String s_flag;

	public static String flag() {
		return s_flag;
	}

	public String getRequestId() {
		return requestId;
	}

	public Set<String> getAccounts() {
		return accounts;
	}

	public Set<PeriodType> getPeriods() {
		return periods;
	}

	@Override
	public String toString() {
		return "PfaRequest[" + requestId + " " + accounts + " " + periods + "]";
	}

	/** Collects the accounts and periods of a request. */
	@DontObfuscate
	public static final class Builder {
		private final Set<String> accounts = new LinkedHashSet<>();
		private final EnumSet<PeriodType> periods = EnumSet.noneOf(PeriodType.class);
		private String id;

		public Builder(PeriodType... periods) {
			for (PeriodType period : periods) {
				this.periods.add(period);
			}
		}

		/** Adds the account to the request. */
		public Builder account(String account) {
			if (account != null) {
				accounts.add(account);
			}
			return this;
		}

		/** The periods asked for so far. */
		public Set<PeriodType> periods() {
			return Collections.unmodifiableSet(periods);
		}

		/** Adds the period to the request. */
		public Builder period(PeriodType period) {
			periods.add(period);
			return this;
		}

		/** Drops the periods from the request. */
		public Builder removePeriods(Set<PeriodType> toRemove) {
			periods.removeAll(toRemove);
			return this;
		}

		public Builder id(String requestId) {
			this.id = requestId;
			return this;
		}

		public PortfolioAnalyticsRequest build() {
			return new PortfolioAnalyticsRequest(this);
		}
	}
}
