/*
 * Static helpers for the volatility lab: picking an underlying from a list of derivatives,
 * narrowing an option list through three chained filters, keying derivatives to contracts, and
 * turning a strike selection setting into a numeric strike range. The range path runs
 * getStrikeRange to getExpectedMove to getDayCount to getLatestDate, so the latest expiry sets the
 * horizon of the three-sigma band. Registry and price lookups go through the ClientContext current
 * at call time.
 */
package feature.volatilitylab.base;

import com.ib.jolt.ref.Volatility;

import feature.formatter.DateFormatType;
import feature.formatter.FormattedDate;

import solleza.data.MarkerPrice;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.record.KeepAlivePreference;

import jfix.FixUtils;
import jfix.OptionExerciseStyle;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import jutils.CalendarDate;
import jutils.StringUtils;

import twslaunch.jutils.DateUtils;

public class VolatilityLabHelper {

	/**
	 * Looked up on each call rather than stored, so the context current at that moment is used.
	 */
	private static final ClientContext getApi() {
		return ClientContext.current();
	}

	/**
	 * Select a good underlying stock or index given the list of derivatives.
	 * The first underlying with a standard multiplier wins; otherwise the first
	 * one with a non-standard multiplier is used.
	 */
	public static Contract2 chooseUnderlying(OrderBatch derivatives) {
		// Both results start as Contract2.priceKey and are only replaced by candidates whose
		// registry contract is non-empty.
		Contract2 standard = Contract2.priceKey;
		Contract2 fallback = Contract2.priceKey;

		if (derivatives != null) {
			loop: for (DerivativeCacheEntry deriv : derivatives) {
				// Only index and stock derivatives are considered.
				boolean isCandidate = DerivativeCacheEntry.isIndex(deriv) || deriv.getSecType().isStock();
				if (!isCandidate)
					continue;

				Contract2 underlying = getApi().getContractRegistry().getContract(deriv);
				if (Contract2.isEmpty(underlying))
					continue;

				if (FixUtils.isStandard(deriv.getMultiplier())) {
					// The first standard-multiplier candidate found while standard is still empty
					// ends the loop, so later derivatives are never examined.
					if (Contract2.isEmpty(standard)) {
						standard = underlying;
						break loop;
					}
					continue;
				}

				// Only the first non-standard candidate is kept as the fallback.
				if (Contract2.isEmpty(fallback)) fallback = underlying;
			}
		}

		// When standard is still empty, fallback is returned even if it was never replaced either.
		return (!Contract2.isEmpty(standard)) ? standard : fallback;
	}

	public static CalendarDate getCurrentDate() {
		String todayStr = getTodayString();
		return CalendarDate.of(todayStr);
	}

	public static String getTodayString() {
		return DateUtils.today();
	}

	public static CharSequence formatLastTradingDay(String ltd) {
		return (new FormattedDate(DateFormatType.LAST_TRADING_DAY, ltd));
	}

	public static double getLastPrice(Contract2 contract) {
		return MarkerPrice.LAST.getPrice(contract, KeepAlivePreference.CACHE_IS_OK);
	}

	/**
	 * Return a map of { (ContractKey key) ===> (Contract2 contractWithLastPriceSubscription) }
	 * for the given derivatives.
	 */
	public static Map<ContractKey, Contract2> buildContractMap(DerivativeSet derivatives) {
		// A null or empty derivative list yields an empty immutable map.
		if ((derivatives.getDerivatives() == null) || (derivatives.getDerivatives().isEmpty())) {
			return Collections.emptyMap();
		}
		// only logs duplicates; the result does not stop the map from being built
		hasUniqueOptions(derivatives.getDerivatives());
		Map<ContractKey, Contract2> map = new HashMap<ContractKey, Contract2>();
		for (DerivativeCacheEntry deriv : derivatives.getDerivatives()) {
			// Duplicate keys overwrite, so the last derivative with a given key decides the entry;
			// index derivatives map to Contract2.priceKey, others to their registry contract.
			map.put(new ContractKey(deriv), getLastPriceOf(deriv));
		}
		return (map);
	}

    /**
     * Choose the options for contracts set in VolatilityLab.
     */
    public static OrderBatch filterOptions(Contract2 underlying, OrderBatch allDerivatives) {
        if ((null == allDerivatives) || (allDerivatives.isEmpty())) {
            // Null or empty input is returned unchanged, with no filtering or logging.
            return (allDerivatives);
        }

        // Sizes after each stage feed the debug log below; the exchange and exercise-style stages
        // hand back their input when nothing matches, so only the first stage can empty a
        // non-empty list.
        final int originalSize = allDerivatives.size();
        
        // Keep only non-index stock options.
        OrderBatch filterFlexOptions = filterStandardOptions(allDerivatives);
        final int filterFlexOptionsSize = filterFlexOptions.size();

        // Keep options on the same exchange as the underlying.
        OrderBatch filterByStandardMultiplier = filterByExpiry(filterFlexOptions, underlying);        
        final int filterByStandardMultiplierSize = filterByStandardMultiplier.size();

        // Filter out options whose exercise style doesn't match
        // underlying exercise style.
        OrderBatch filterByStyle = filterByExerciseStyle(filterByStandardMultiplier, underlying);

        StringUtils.debug("originalSize = %s, filterFlexOptions=%s, filterByStandardMultiplier=%s, filterByStyle=%s", 
        		originalSize, filterFlexOptionsSize, filterByStandardMultiplierSize, filterByStyle.size());

        return (filterByStyle);
    }

	private static boolean hasUniqueOptions(OrderBatch derivatives) {
		Set<ContractKey> keys = new HashSet<ContractKey>();
		for (DerivativeCacheEntry deriv : derivatives) {
			// Set.add returns false on a repeated key, so the loop stops at the first duplicate
			// and logs only that one.
			if (!keys.add((new ContractKey(deriv)))) {
				String p = "";
				p += deriv.getSymbol() + " ";
				p += deriv.getExpiry() + " ";
				p += deriv.getStrike() + " ";
				p += deriv.getRight();
				StringUtils.warn(" Unable to select options for Volatility Lab: found multiple options for " + p);
				return (false);
			}
		}
		return (true);
	}

    private static OrderBatch filterStandardOptions(OrderBatch derivatives) {
        // Results go into a new batch, so the caller's batch is left unchanged.
        OrderBatch standardOptions = new OrderBatch();
        for (DerivativeCacheEntry deriv : derivatives) {
            boolean isIndex = DerivativeCacheEntry.isIndex(deriv);

            // Index options are dropped.
            if (isIndex) continue;

            if (!deriv.getSecType().isStock() || deriv.isTradable()) continue;
            
            standardOptions.add(deriv);
        }
        return (standardOptions);
    }

    private static OrderBatch filterByExpiry(OrderBatch derivatives, Contract2 underlying) {
        // Compares exchange ids; with no match the unfiltered input comes back, so a non-empty
        // list never becomes empty here.
        final int underlyingTZId = underlying.getExchangeId();
        final OrderBatch filtered = new OrderBatch();
        for (DerivativeCacheEntry deriv : derivatives) {
            final int exchangeId = deriv.getExchangeId();
            if (exchangeId == underlyingTZId) filtered.add(deriv);
        }
        return (filtered.isEmpty()) ? derivatives : filtered;
    }

	private static OrderBatch filterByExerciseStyle(OrderBatch derivatives, Contract2 underlying) {
		// The target style is American when the underlying is, otherwise European; as with the
		// exchange stage, no match returns the input unchanged.
		OptionExerciseStyle targetStyle = (underlying.isAmericanStyle()) ? OptionExerciseStyle.AMERICAN : OptionExerciseStyle.EUROPEAN;
		OrderBatch filtered = new OrderBatch();
		for (DerivativeCacheEntry deriv : derivatives) {
			if (deriv.getExerciseStyle() == targetStyle) filtered.add(deriv);
		}
		return (filtered.isEmpty()) ? derivatives : filtered;
	}

	private static Contract2 getLastPriceOf(DerivativeCacheEntry deriv) {
		// Index derivatives get Contract2.priceKey instead of a registry lookup.
		if (!DerivativeCacheEntry.isIndex(deriv)) {
			Contract2 contract = getApi().getContractRegistry().getContract(deriv);
			return (contract);
		}
		
		return (Contract2.priceKey);
	}

	public static double[] getStrikeRange(StrikeSelectionSetting setting, Contract2 underlying, List<String> expiries) {
		// These defaults stand unless a RANGE setting supplies bounds or THREE_SIGMA finds both a
		// valid price and a valid volatility; a null setting or any other strike type keeps them.
		double minStrike = Double.MIN_VALUE;
		double maxStrike = Double.MAX_VALUE;

		if ((setting != null) && (setting.getStrikeType() == StrikeSelectionSetting.StrikeType.RANGE)) {
			minStrike = setting.getFrom();
			maxStrike = setting.getTo();
		}
		else if ((setting != null) && (setting.getStrikeType() == StrikeSelectionSetting.StrikeType.THREE_SIGMA)) {
			final double price = getLastPrice(underlying);
			// Live implied volatility is preferred; the close implied volatility is tried only
			// when the live value is invalid.
			Volatility implVol = MarkerPrice.IMPL_VOL.getVolatility(underlying, KeepAlivePreference.AS_IS);
			if (!Volatility.isValid(implVol)) {
				implVol = MarkerPrice.CLOSE_IMPL_VOL.getVolatility(underlying, KeepAlivePreference.AS_IS);
			}

			if ((StringUtils.isValidNumber(price)) && (Volatility.isValid(implVol))) {
				final double expectedMove = getExpectedMove(implVol, expiries);
				// A symmetric band around the last price: price 100 with a move of 0.215 gives
				// strikes 78.5 to 121.5.
				minStrike = price * (1 - expectedMove);
				maxStrike = price * (1 + expectedMove);
			}
		}

		return (new double[] { minStrike, maxStrike });
	}

	public static double getExpectedMove(Volatility vol, List<String> expiries) {
		// Three times the annual volatility scaled by the square root of the time fraction: 30
		// days at 25% gives sqrt(30/365) ≈ 0.2867, times 0.25 ≈ 0.0717, times 3 ≈ 0.215.
		final double days = getDayCount(expiries);
		final double annualVol = vol.getVol(Volatility.VolUnit.PerYear);
		final double fraction = Math.sqrt(days / 365);
		return (3 * (fraction * annualVol));
	}

	public static String getLatestDate(List<String> expiries) {
		String latestDate = null;
		if ((expiries != null) && (!expiries.isEmpty())) {
			for (String str : expiries) {
				// Strings are compared lexicographically, so the result is the latest date only
				// when all entries share one fixed-width, year-first format; null when the list is
				// null or empty.
				latestDate = ((latestDate == null) || (latestDate.compareTo(str) < 0)) ? str : latestDate;
			}
		}
		return (latestDate);
	}

	private static double getDayCount(List<String> expiries) {
		// With no expiries the horizon is a full year.
		double latestDays = 365.0;
		if ((expiries != null) && (!expiries.isEmpty())) {
			String latest = getLatestDate(expiries);
			if (StringUtils.isNonEmpty(latest)) {
				CalendarDate today = new CalendarDate();
				CalendarDate endDate = CalendarDate.parse(latest);

				// Converts milliseconds to days, possibly fractional; past or same-day expiries
				// are clamped to one day so the square root in getExpectedMove never sees zero or
				// a negative.
				final double days = (endDate.getTimeInMillis() - today.getTimeInMillis()) / (1000.0 * 60 * 60 * 24);
				latestDays = Math.max(1.0, days);
			}
		}
		return (latestDays);
	}

}
