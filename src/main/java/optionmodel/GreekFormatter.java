/*
 * Declares what the greek columns read for one contract's TopView: the theoretical price, several
 * volatilities, bid, ask, last and mid greeks, four formatted greeks and a greeks snapshot. The
 * default getters route through getPosition and getOptionVolatility, so an implementation supplies
 * each value once and the aliases follow it. NONE answers every call with a not-computed result:
 * Double.MAX_VALUE for numbers, Volatility.NAN for volatilities, null for text and snapshots,
 * stale and not relevant. Its onRecordChanged strips the three option computation changes, so a
 * contract without a model never reports them.
 */
package optionmodel;

import com.ib.jolt.ref.Volatility;

import ia.GreekFormatters$DisplayMode;

import java.util.Set;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.RecordChangeEnum;

/**
 * Option prices, volatilities and greeks of one contract by TopView, as the greek columns read
 * them. Double.MAX_VALUE and Volatility.NAN mark values not computed; format methods return null
 * then.
 */
public interface GreekFormatter {

    /** The formatter of a contract without an option model: nothing is ever computed. */
    GreekFormatter NONE = new GreekFormatter() {
        // Double.MAX_VALUE is the not-computed marker for doubles here, not NaN, so Double.isNaN
        // is false for it and a check must compare with Double.MAX_VALUE instead.
        @Override public double getTheoreticalPrice(TopView topView) { return Double.MAX_VALUE; }
        // Every value counts as stale, which matches that nothing is ever computed for this
        // contract.
        @Override public boolean isStale(TopView topView) { return true; }
        @Override public Volatility getOptionVolatility(TopView topView) { return Volatility.NAN; }
        @Override public Volatility getTheoVolatility(TopView topView) { return Volatility.NAN; }
        // Ignores both the contract and the method, so every volatility method gives
        // Volatility.NAN alike.
        @Override public Volatility getVolatilityByMethod(Contract2 contract, VolatilityPriceMethod method, TopView topView) { return Volatility.NAN; }
        // Not relevant, paired with stale above: this formatter has no value to show for any view.
        @Override public boolean isRelevant(TopView topView) { return false; }
        // The four format methods ignore maxDecimals, multiplier and displayMode and give null,
        // the not-computed text.
        @Override public String formatDelta(TopView topView, int maxDecimals, double multiplier, GreekFormatters$DisplayMode displayMode) { return null; }
        @Override public String formatGamma(TopView topView, int maxDecimals, double multiplier, GreekFormatters$DisplayMode displayMode) { return null; }
        @Override public String formatVega(TopView topView, int maxDecimals, double multiplier, GreekFormatters$DisplayMode displayMode) { return null; }
        @Override public String formatTheta(TopView topView, int maxDecimals, double multiplier, GreekFormatters$DisplayMode displayMode) { return null; }
        // getSnapshot and getGreeks delegate here, so they also give null for this formatter.
        @Override public GreeksSnapshot getPosition(TopView topView) { return null; }
        @Override public double getBidPrice(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getBidUnderlying(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getBidDelta(TopView topView) { return Double.MAX_VALUE; }
        @Override public Volatility getBidVolatility(TopView topView) { return Volatility.NAN; }
        @Override public double getBidGamma(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getBidVega(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getBidTheta(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getBidRho(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getBidRhoAlt(TopView topView) { return Double.MAX_VALUE; }
        @Override public Volatility getAskVolatility(TopView topView) { return Volatility.NAN; }
        @Override public double getAskDelta(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getAskGamma(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getAskVega(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getAskTheta(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getAskRho(TopView topView) { return Double.MAX_VALUE; }
        @Override public Volatility getLastVolatility(TopView topView) { return Volatility.NAN; }
        @Override public double getLastDelta(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getLastGamma(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getLastVega(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getLastTheta(TopView topView) { return Double.MAX_VALUE; }
        @Override public double getLastRho(TopView topView) { return Double.MAX_VALUE; }
        // Mid answers only volatility and rho, and both are not computed here.
        @Override public Volatility getMidVolatility(TopView topView) { return Volatility.NAN; }
        @Override public double getMidRho(TopView topView) { return Double.MAX_VALUE; }
        // The argument set is never touched; only set2 has entries removed, and a null set2 is
        // skipped.
        @Override public void onRecordChanged(int n, TopView topView, Set<RecordChangeEnum> set, Set<RecordChangeEnum> set2) {
            // nothing computed, so no option computation is ever reported as changed
            if (set2 != null) {
                // Removing an element the set lacks leaves it unchanged, so calling this on a set
                // that held none of the three is harmless.
                set2.remove(RecordChangeEnum.BID_OPTION_COMPUTATION);
                set2.remove(RecordChangeEnum.ASK_OPTION_COMPUTATION);
                set2.remove(RecordChangeEnum.LAST_OPTION_COMPUTATION);
            }
        }
    };

    double getTheoreticalPrice(TopView topView);

    boolean isStale(TopView topView);

    Volatility getOptionVolatility(TopView topView);

    Volatility getTheoVolatility(TopView topView);

    /**
     * Unlike the other getters, this one also takes the contract and the way the volatility is
     * priced.
     */
    Volatility getVolatilityByMethod(Contract2 contract, VolatilityPriceMethod method, TopView topView);

    boolean isRelevant(TopView topView);

    String formatDelta(TopView topView, int maxDecimals, double multiplier, GreekFormatters$DisplayMode displayMode);

    String formatGamma(TopView topView, int maxDecimals, double multiplier, GreekFormatters$DisplayMode displayMode);

    String formatVega(TopView topView, int maxDecimals, double multiplier, GreekFormatters$DisplayMode displayMode);

    String formatTheta(TopView topView, int maxDecimals, double multiplier, GreekFormatters$DisplayMode displayMode);

    /** The greeks of the view; null when not computed. */
    GreeksSnapshot getPosition(TopView topView);

    double getBidPrice(TopView topView);

    /**
     * Gives the underlying's price behind the bid computation, in the same units as getBidPrice.
     */
    double getBidUnderlying(TopView topView);

    double getBidDelta(TopView topView);

    Volatility getBidVolatility(TopView topView);

    double getBidGamma(TopView topView);

    double getBidVega(TopView topView);

    double getBidTheta(TopView topView);

    double getBidRho(TopView topView);

    /**
     * Answered next to getBidRho; only the bid side has this second rho here.
     */
    double getBidRhoAlt(TopView topView);

    Volatility getAskVolatility(TopView topView);

    double getAskDelta(TopView topView);

    double getAskGamma(TopView topView);

    double getAskVega(TopView topView);

    double getAskTheta(TopView topView);

    double getAskRho(TopView topView);

    Volatility getLastVolatility(TopView topView);

    double getLastDelta(TopView topView);

    double getLastGamma(TopView topView);

    double getLastVega(TopView topView);

    double getLastTheta(TopView topView);

    double getLastRho(TopView topView);

    Volatility getMidVolatility(TopView topView);

    double getMidRho(TopView topView);

    /** Marks in set the option computations of the view that changed; set2 filters them. */
    void onRecordChanged(int n, TopView topView, Set<RecordChangeEnum> set, Set<RecordChangeEnum> set2);

    /** Same as getPosition. */
    default GreeksSnapshot getSnapshot(TopView topView) {
        // Delegating means an implementation overrides getPosition alone, and a null from it
        // passes straight through.
        return getPosition(topView);
    }

    /** Same as getPosition. */
    default GreeksSnapshot getGreeks(TopView topView) {
        // A second name for getPosition, with the same null for views whose greeks are not
        // computed.
        return getPosition(topView);
    }

    /** The volatility the option is priced with. */
    default Volatility getVolatility(TopView topView) {
        // Reads the option volatility, not getTheoVolatility, so both may differ for the same
        // view.
        return getOptionVolatility(topView);
    }
}
