/*
 * Works out which option contracts fall inside the strike window chosen by the current
 * StrikeSetting, and exposes that window as a predicate. setSpot stores the spot and, when asked
 * to reset, clears the range and calls updateStrikeRange. That method sets the range at once (a
 * percent band, or an unbounded range for the other types). For sigma-based types it instead finds
 * an at-the-spot option and starts a VolatilityResolver, whose callback sets the range later. Each
 * time a range is applied, the refresh is queued with runLater, and it runs only while the
 * collector is not destroyed.
 */
package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.CollectorView;
import com.ib.jolt.util.log.LogWriter;

import feature.derivatives.Limits;
import feature.volatilitylab.base.CustomDate;

import ia.altatec.StrikeSetting;
import ia.altatec.StrikeType;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.CalendarDate;
import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

public class StrikeSelector {
    private final String label;
    private final Supplier<StrikeSetting> strikeSetting;
    /**
     * The collector's destroyed state stops range updates and refreshes, and it holds the running
     * VolatilityResolver.
     */
    private final Destroyables.CollectorView collector;
    private final Runnable refresh;
    /**
     * Used only as the key under which the collector stores the resolver.
     */
    private final Object lock = new Object();
    private final Set<Contract2> contracts;
    private final Expiry expiry;
    private final Predicate<Contract2> filter;

    private final Supplier<Contract2> underlying;
    private final CustomDate date;

    /**
     * Null means the range has not been computed yet or was cleared; updateStrikeRange computes a
     * new one only while this is null.
     */
    private volatile Limits strikeRange;
    private volatile double spot = Double.NaN;
    private volatile Volatility volatility = Volatility.NAN;

    public Limits getStrikeRange() { return strikeRange; }
    public double getSpot() { return spot; }
    public Volatility getVolatility() { return volatility; }

    private StrikeSetting getStrikeSetting() { return strikeSetting.get(); }
    public void clearStrikeRange() { strikeRange = null; }

    public StrikeSelector(final String label, final CustomDate date, final Supplier<Contract2> underlying, final Expiry expiry,
                          final Supplier<StrikeSetting> strikeSetting, final Destroyables.CollectorView collector,
                          final Set<Contract2> contracts, final Predicate<Contract2> filter, final Runnable refresh) {
        this.label = label;
        this.date = date;
        this.underlying = underlying;
        this.expiry = expiry;
        this.strikeSetting = strikeSetting;
        this.collector = collector;
        this.contracts = contracts;
        this.filter = filter;

        // The wrapper makes every queued refresh a no-op once the collector has been destroyed.
        this.refresh = () -> runIfAlive(refresh);
    }

    public void setSpot(final double spot, final boolean reset) {
        this.spot = spot;
        LogWriter.Debug(this, label, spot, reset);
        // Without reset, the spot changes but the existing range is kept as it is.
        if (!reset)
            return;
        strikeRange = null;
        updateStrikeRange();
    }

    private void applyStrikeRange(final Limits range) {
        this.strikeRange = range;
        LogWriter.Debug(this, label, getStrikeSetting().getType(),
                getStrikeSetting().getType() == StrikeType.PERCENT_RANGE
                        ? getStrikeSetting().getPercentRange() : getStrikeSetting().getSigmas(),
                spot, volatility, range);
    }

    public Predicate<Contract2> buildFilter() {
        // The range is read once, when the filter is built, so a predicate built earlier does not
        // see later range changes. A missing range gives a predicate that rejects every contract,
        // and it logs a warning.
        switch (getStrikeSetting().getType()) {
            case ALL:
                return contract -> true;
            case SIGMAS:
            case RELATIVE:
            case PERCENT_RANGE:
                final Limits range = strikeRange;
                if (range == null) {
                    LogWriter.Warn(this, "Pending on missing strike range", label);
                    return contract -> false;
                }
                return contract -> isInRange(range, contract);
            case CUSTOM:
                // Custom strikes are copied into a HashSet. Matching relies on equals between the
                // set's elements and the boxed strike of each contract.
                final Set<?> strikes = new HashSet<>(getStrikeSetting().getCustomStrikes());
                return contract -> containsStrike(strikes, contract);
            default:
                return contract -> false;
        }
    }

    void updateStrikeRange() {
        final double spot = this.spot;
        LogWriter.Debug(this, label, getStrikeSetting().getType(), spot, strikeRange);
        // A range that already exists is never recomputed here. Callers clear it first, through
        // setSpot with reset or through clearStrikeRange.
        if (collector.isDestroyed() || strikeRange != null)
            return;

        switch (getStrikeSetting().getType()) {
            case SIGMAS:
            case RELATIVE:
                // A defined spot and at least one contract are needed to find an at-the-spot
                // option.
                if (!StringUtils.isDefined(spot) || contracts.isEmpty())
                    return;
                // The range is not set here; it comes later, through the volatility callback.
                requestVolatility(spot);
                return;
            case PERCENT_RANGE:
                if (!StringUtils.isDefined(spot) || contracts.isEmpty())
                    return;
                applyPercentRange(spot, getStrikeSetting().getPercentRange());
                return;
            default:
                // ALL, CUSTOM and any other type get an unbounded range, so the refresh can go
                // ahead. CUSTOM does its filtering in buildFilter instead.
                applyStrikeRange(new Limits(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
                CollectionUtils.runLater(refresh);
        }
    }

    /**
     * A contract must pass both the strike filter and the caller's filter.
     */
    public Predicate<Contract2> buildCombinedFilter() { return buildFilter().and(filter); }

    /** The filter of the current strike range, combined with the caller's filter. */
    public Predicate<Contract2> getStrikeFilter() { return buildCombinedFilter(); }

    public boolean hasValidStrikes() {
        final StrikeType type = getStrikeSetting().getType();
        // With no contracts there are no valid strikes, whatever the type.
        if (contracts.isEmpty())
            return false;

        if (type == StrikeType.ALL)
            return true;
        if (type == StrikeType.CUSTOM)
            return !getStrikeSetting().getCustomStrikes().isEmpty();
        if (type == StrikeType.PERCENT_RANGE || type == StrikeType.SIGMAS)
            return strikeRange != null;
        // Every other type, RELATIVE included, reports false.
        return false;
    }

    private void requestVolatility(final double spot) {
        // The spot is captured in the callback, so the range is built from the spot of this
        // request even if the spot changes before the volatility arrives.
        final Contract2 atm = findAtmContract(spot);
        if (!Contract2.isValid(atm)) {
            LogWriter.Warn(label, "no ATM OPT found", spot);
            return;
        }
        final Consumer<Volatility> callback = volatility -> onVolatility(spot, atm, volatility);
        // The default date uses createCls and any other date uses createNow. In both, the
        // at-the-spot option is passed as the far contract and the underlying as the near
        // contract.
        final VolatilityResolver resolver = date.isSameDate(CustomDate.defaultDate)
                ? VolatilityResolver.createCls(atm, underlying.get(), label, callback)
                : VolatilityResolver.createNow(atm, underlying.get(), label, callback);
        collector.put(lock, resolver);
    }

    private Contract2 findAtmContract(final double spot) {
        // Among the contracts that pass the caller's filter, only calls struck above the spot and
        // puts struck below it are considered. The one whose strike is closest to the spot wins,
        // and on a tie the first one seen is kept. For example, with spot 100 and candidates call
        // 105, put 97 and call 110, the put at 97 is chosen (difference 3). The result is null
        // when nothing qualifies.
        Contract2 atm = null;
        double minStrikeDiff = Double.MAX_VALUE;
        for (final Contract2 contract : contracts) {
            if (!filter.test(contract) || !isBeyondSpot(contract, spot))
                continue;
            final double strikeDiff = Math.abs(contract.getStrike() - spot);
            if (strikeDiff < minStrikeDiff) {
                atm = contract;
                minStrikeDiff = strikeDiff;
            }
        }
        return atm;
    }

    private void applyVolatility(final double spot, final Volatility volatility, final double strike) {
        final StrikeSetting strikeSetting = getStrikeSetting();
        // Only SIGMAS sets a range from the volatility; for RELATIVE the volatility is stored by
        // onVolatility but no range follows.
        if (strikeSetting.getType() != StrikeType.SIGMAS)
            return;

        // The start of the time span is today's default expiry when the date is today, and the
        // selector's date otherwise. The span runs from that start to the selector's expiry.
        final Expiry expiry = CustomDate.today.isSameDate(date) ? defaultExpiry() : new Expiry(date.getDate());
        final Limits range = computeSigmaRangeAt(spot, strike, getStrikeSetting().getSigmas(), volatility, expiry, label);
        applyStrikeRange(range);
        CollectionUtils.runLater(refresh);
    }

    private void applyPercentRange(final double spot, final int percent) {
        final Limits range = percentRange(spot, percent);
        if (range == null)
            return;

        applyStrikeRange(range);
        CollectionUtils.runLater(refresh);
    }

    public static Limits percentRange(final double spot, final int percent) {
        // For example, spot 200 at 5 percent gives 10, so the range is [190, 210]. The result is
        // null when the spot is undefined or the percent is not positive.
        if (StringUtils.isDefined(spot) && percent > 0) {
            final double percentRange = spot * percent / 100.0;
            final double minRange = spot - percentRange;
            final double maxRange = spot + percentRange;
            return new Limits(minRange, maxRange);
        }

        return null;
    }

    /** The sigma band around the spot with the time to expiry given in days. */
    public static Limits deltaRange(final double spot, final double pivotStrike, final int sigmas,
            final Volatility volatility, final double daysToExpiry, final String label) {
        // Days are turned into years over 365 days.
        return computeSigmaRange(spot, pivotStrike, sigmas, volatility, daysToExpiry / 365.0, label);
    }

    private static Expiry defaultExpiry() {
        return new Expiry(CalendarDate.of(ClientContext.getCurrentTime()), true);
    }

    private Limits computeSigmaRangeAt(final double spot, final double pivotStrike,
            final int sigmas, final Volatility volatility, final Expiry atDate, final String label) {
        final double years = Expiry.getYearsTillExpiryWithIntegerDays(atDate, expiry);
        return computeSigmaRange(spot, pivotStrike, sigmas, volatility, years, label);
    }

    public static Limits computeSigmaRange(final double spot, final double pivotStrike, final int sigmas,
            final Volatility volatility, final double years, final String label) {
        // A NaN pivot falls back to the spot. For a volatility that is not price-based, the yearly
        // vol is scaled by the spot to get a price move. For example, with spot 100, yearly vol
        // 0.2 and 0.25 years, std = 0.2 * 100 * 0.5 = 10. Two sigmas then give [80, 120], and a
        // pivot of 125 widens that to [80, 125], because the band is always stretched to include
        // the pivot.
        final double pivot = Double.isNaN(pivotStrike) ? spot : pivotStrike;
        final double yearlyVol = volatility.getVol(Volatility.VolUnit.PerYear);
        final double percentVol = volatility.isPriceBased() ? 1.0 : spot;
        final double std = yearlyVol * percentVol * Math.sqrt(years);

        final double range = sigmas * std;
        final Limits result = new Limits(Math.min(spot - range, pivot), Math.max(spot + range, pivot));
        LogWriter.Debug(label, "calculated STDs", yearlyVol, years, std, sigmas, range, result);
        return result;
    }

    private static boolean isBeyondSpot(final Contract2 contract, final double spot) {
        switch (contract.getRightKind()) {
            case CALL:
                return contract.getStrike() > spot;
            case PUT:
                return contract.getStrike() < spot;
            default:
                // Contracts that are neither calls nor puts never count as candidates.
                return false;
        }
    }

    private void onVolatility(final double spot, final Contract2 atm, final Volatility volatility) {
        // The volatility is stored before the range is computed, so getVolatility reflects it even
        // when the type does not use it.
        this.volatility = volatility;
        applyVolatility(spot, this.volatility, atm.getStrike());
    }

    private static boolean containsStrike(final Set<?> strikes, final Contract2 contract) {
        // A null contract is rejected rather than looked up.
        return contract != null && strikes.contains(contract.getStrike());
    }

    private static boolean isInRange(final Limits range, final Contract2 contract) {
        return contract != null && range != null && range.contains(contract.getStrike());
    }

    private void runIfAlive(final Runnable action) {
        if (!collector.isDestroyed())
            action.run();
    }
}
