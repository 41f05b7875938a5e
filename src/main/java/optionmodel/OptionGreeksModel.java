/*
 * Exposes per-view option calculations as prices, volatilities and greeks, and turns their
 * availability into record change notifications. Each getter looks up an OptionCalculation for a
 * TopView in the context's CalculationCache. When Expiry.token() is non-null and that calculation
 * is absent or not computed, the getter returns the sentinel Double.MAX_VALUE or Volatility.NAN
 * instead of a value. The format methods scale a GreeksSnapshot from getPosition and hand it to
 * GreekValueFormat. onRecordChanged reads the bid, ask and last getters, tests them, and passes
 * the outcome to applyChanges, which records or drops the matching RecordChangeEnum kinds.
 */
package optionmodel;

import com.ib.jolt.ref.Volatility;

import ia.GreekFormatters$DisplayMode;
import ia.GreekValueFormat;

import java.util.Set;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordChangeEnum;

import jutils.StringUtils;

public class OptionGreeksModel implements GreekFormatter {

    /**
     * Source of both the record manager and the calculation cache; every lookup goes through it,
     * so calculations are read on each call rather than held in this model.
     */
    private final Contract2 context;
    /**
     * Passed to the record manager when fetching the instrument state and to
     * OptionCalculation.isRelevant, so both use the same preference.
     */
    private final KeepAlivePreference keepAlivePreference;

    /**
     * Fetched anew by each applyChanges call in onRecordChanged rather than cached in a field.
     */
    private InstrumentState getRecord() {
        return this.context.recordManager().getState(this.keepAlivePreference);
    }

    private CalculationCache getCalculations() {
        return this.context.calculations();
    }

    /**
     * Same lookup as getCalculations().get(topView); the bid, ask, last and mid getters use this
     * form.
     */
    private OptionCalculation findCalculation(final TopView topView) {
        return this.context.calculations().get(topView);
    }

    public OptionGreeksModel(final Contract2 context, final KeepAlivePreference keepAlivePreference) {
        this.context = context;
        this.keepAlivePreference = keepAlivePreference;
    }

    @Override
    public double getTheoreticalPrice(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = getCalculations().get(topView);
        // With a token, a missing or uncomputed calculation yields Double.MAX_VALUE, which
        // isValidValue treats as absent; otherwise price() is read from the calculation.
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
                calculation.price();
    }

    @Override
    public boolean isStale(final TopView topView) {
        final OptionCalculation calculation = getCalculations().get(topView);
        final String token = Expiry.token();
        // Without a token only the computed flag is reported
        if (token == null) {
            return calculation.isComputed();
        }
        // With a token, stale means missing, not yet computed, or flagged stale by the calculation
        // itself; any one of the three makes this true.
        return calculation == null || !calculation.isComputed() || calculation.isStale();
    }

    @Override
    public Volatility getOptionVolatility(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = getCalculations().get(topView);
        // Volatility.NAN plays the same role for volatilities that Double.MAX_VALUE plays for
        // doubles, and onRecordChanged checks it through isValid().
        return (token != null && (calculation == null || !calculation.isComputed())) ? Volatility.NAN :
                calculation.optionVolatility();
    }

    @Override
    public Volatility getTheoVolatility(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = getCalculations().get(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Volatility.NAN :
                calculation.theoVolatility();
    }

    @Override
    public Volatility getVolatilityByMethod(final Contract2 contract, final VolatilityPriceMethod method, final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = getCalculations().get(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Volatility.NAN :
                calculation.volatility(method);
    }

    @Override
    public boolean isRelevant(final TopView topView) {
        final OptionCalculation calculation = getCalculations().get(topView);
        final String token = Expiry.token();
        // Without a token only the computed flag is reported
        if (token == null) {
            return calculation.isComputed();
        }
        // Relevance needs an existing, computed calculation and then defers to the calculation,
        // given the same view and the keep-alive preference this model holds.
        return calculation != null && calculation.isComputed()
                && calculation.isRelevant(topView, this.keepAlivePreference);
    }

    @Override
    public String formatDelta(final TopView topView, final int maxDecimals, final double multiplier, final GreekFormatters$DisplayMode displayMode) {
        final GreeksSnapshot position = getPosition(topView);
        // The raw greek is scaled before formatting, e.g. a delta of 0.42 with multiplier 100 is
        // formatted as 42.0; when there is no snapshot the result is null instead of a string.
        return (position != null) ? GreekValueFormat.formatDelta(multiplier
        * position.delta(), maxDecimals, displayMode) : null;
    }

    @Override
    public String formatGamma(final TopView topView, final int maxDecimals, final double multiplier, final GreekFormatters$DisplayMode displayMode) {
        final GreeksSnapshot position = getPosition(topView);
        return (position != null) ? GreekValueFormat.formatGamma(multiplier
        * position.gamma(), maxDecimals, displayMode) :  null;
    }

    @Override
    public String formatVega(final TopView topView, final int maxDecimals, final double multiplier, final GreekFormatters$DisplayMode displayMode) {
        final GreeksSnapshot position = getPosition(topView);
        // Vega and theta formatting also receive the context, unlike delta and gamma.
        return (position != null) ? GreekValueFormat.formatVega(this.context, multiplier
        * position.vega(), maxDecimals, displayMode) :  null;
    }

    @Override
    public String formatTheta(final TopView topView, final int maxDecimals, final double multiplier, final GreekFormatters$DisplayMode displayMode) {
        final GreeksSnapshot position = getPosition(topView);
        return (position != null) ? GreekValueFormat.formatTheta(this.context, multiplier
        * position.theta(), maxDecimals, displayMode) :  null;
    }

    @Override
    public GreeksSnapshot getPosition(final TopView topView) {
        final String token = Expiry.token();
        GreeksSnapshot snapshot = null;
        try {
            // TopView.NONE never reaches the cache and leaves the result null.
            if (topView != TopView.NONE) {
                final CalculationCache calculations = getCalculations();
                // With a token, a null cache gives a null calculation instead of a
                // NullPointerException.
                final OptionCalculation calculation = (token != null && calculations == null) ? null
                        : calculations.get(topView);
                if (token != null && (calculation == null || !calculation.isComputed())) {
                    // snapshot is still null here, so an unavailable calculation reads as no
                    // position.
                    return snapshot;
                }
                snapshot = calculation.snapshot();
            }
        } catch (ModelException ex) {}
        catch (Exception ex2) {
            StringUtils.logException(ex2);
        }
        return snapshot;
    }

    @Override
    public double getBidPrice(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        // Bid price reads the same price() as getTheoreticalPrice; only the lookup helper differs.
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.price();
    }

    @Override
    public double getBidUnderlying(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.underlyingPrice();
    }

    @Override
    public double getBidDelta(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
                calculation.delta();
    }

    @Override
    public Volatility getBidVolatility(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        // The bid, ask, last and mid getters each pass their own VolatilityPriceMethod constant to
        // the calculation and share the same sentinel rule.
        return (token != null && (calculation == null || !calculation.isComputed())) ? Volatility.NAN :
            calculation.volatility(VolatilityPriceMethod.BID);
    }

    @Override
    public double getBidGamma(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.delta(VolatilityPriceMethod.BID);
    }

    @Override
    public double getBidVega(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.gamma(VolatilityPriceMethod.BID);
    }

    @Override
    public double getBidTheta(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.vega(VolatilityPriceMethod.BID);
    }

    @Override
    public double getBidRho(final TopView topView) {
        final OptionCalculation calculation = findCalculation(topView);
        final String token = Expiry.token();
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.theta(VolatilityPriceMethod.BID);
    }

    @Override
    public double getBidRhoAlt(final TopView topView) {
        final OptionCalculation calculation = findCalculation(topView);
        final String token = Expiry.token();
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.rho(VolatilityPriceMethod.BID);
    }

    @Override
    public Volatility getAskVolatility(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Volatility.NAN :
            calculation.volatility(VolatilityPriceMethod.ASK);
    }

    @Override
    public double getAskDelta(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
                calculation.delta(VolatilityPriceMethod.ASK);
    }

    @Override
    public double getAskGamma(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.gamma(VolatilityPriceMethod.ASK);
    }

    @Override
    public double getAskVega(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.vega(VolatilityPriceMethod.ASK);
    }

    @Override
    public double getAskTheta(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.theta(VolatilityPriceMethod.ASK);
    }

    @Override
    public double getAskRho(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.rho(VolatilityPriceMethod.ASK);
    }

    /**
     * Last-trade values feed the LAST_OPTION_COMPUTATION check in onRecordChanged together with
     * the four last getters below.
     */
    @Override
    public Volatility getLastVolatility(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Volatility.NAN :
            calculation.volatility(VolatilityPriceMethod.LAST);
    }

    @Override
    public double getLastDelta(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
                calculation.delta(VolatilityPriceMethod.LAST);
    }

    @Override
    public double getLastGamma(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.gamma(VolatilityPriceMethod.LAST);
    }

    @Override
    public double getLastVega(final TopView topView) {
        final OptionCalculation calculation = findCalculation(topView);
        final String token = Expiry.token();
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.vega(VolatilityPriceMethod.LAST);
    }

    @Override
    public double getLastTheta(final TopView topView) {
        final String token = Expiry.token();
        final OptionCalculation calculation = findCalculation(topView);
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.theta(VolatilityPriceMethod.LAST);
    }

    @Override
    public double getLastRho(final TopView topView) {
        final OptionCalculation calculation = findCalculation(topView);
        final String token = Expiry.token();
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.rho(VolatilityPriceMethod.LAST);
    }

    /**
     * Mid is read only for volatility and rho here, and neither value is consulted by
     * onRecordChanged.
     */
    @Override
    public Volatility getMidVolatility(final TopView topView) {
        final OptionCalculation calculation = findCalculation(topView);
        final String token = Expiry.token();
        return (token != null && (calculation == null || !calculation.isComputed())) ? Volatility.NAN :
            calculation.volatility(VolatilityPriceMethod.MID);
    }

    @Override
    public double getMidRho(final TopView topView) {
        final OptionCalculation calculation = findCalculation(topView);
        final String token = Expiry.token();
        return (token != null && (calculation == null || !calculation.isComputed())) ? Double.MAX_VALUE :
            calculation.rho(VolatilityPriceMethod.MID);
    }

    /**
     * Records or clears one group of change kinds. When b is true and a token exists, each listed
     * kind that set2 permits is added to instrumentState under n and set, then the method returns.
     * When b is false, the listed kinds are removed from set2 if it is non-null. Example with a
     * token: b true, array holding BID_OPTION_COMPUTATION and set2 holding only
     * ASK_OPTION_COMPUTATION adds nothing, since set2 lacks the bid kind.
     */
    protected final void applyChanges(final boolean b, final int n, final InstrumentState instrumentState, final Set<RecordChangeEnum> set, final Set<RecordChangeEnum> set2, final RecordChangeEnum... array) {
        final String token = Expiry.token();
        if (b) {
            for (final RecordChangeEnum recordChangeEnum : array) {
                if (token == null) {
                    return;
                }
                // A null set2 acts as no filter at all rather than as an empty set.
                if (set2 == null || set2.contains(recordChangeEnum)) {
                    instrumentState.addChange(n, set, recordChangeEnum);
                }
            }
            if (token != null) {
                return;
            }
        }
        // Reached when b is false; set2 is changed in place, so the caller's own set loses these
        // kinds.
        if (set2 != null) {
            final RecordChangeEnum[] array2 = array;
            for (int length2 = array.length, i = 0; i < length2; ++i) {
                set2.remove(array2[i]);
                if (token == null) {
                    break;
                }
            }
        }
    }

    @Override
    public void onRecordChanged(final int n, final TopView topView, final Set<RecordChangeEnum> set, final Set<RecordChangeEnum> set2) {
        final String token = Expiry.token();
        // With no token or no calculation for the view, all three computation kinds are cleared
        // from set2 in a single call.
        if (token != null && findCalculation(topView) != null) {
            // The bid group checks getBidRho, while the ask and last groups check their delta
            // getter instead.
            this.applyChanges(getBidVolatility(topView).isValid() ||
                    this.isValidValue(getBidGamma(topView)) ||
                    this.isValidValue(getBidVega(topView)) ||
                    this.isValidValue(getBidTheta(topView)) ||
                    this.isValidValue(getBidRho(topView)),
                    n, this.getRecord(), set, set2, RecordChangeEnum.BID_OPTION_COMPUTATION);

            this.applyChanges(getAskVolatility(topView).isValid() ||
                    this.isValidValue(getAskDelta(topView)) ||
                    this.isValidValue(getAskGamma(topView)) ||
                    this.isValidValue(getAskVega(topView)) ||
                    this.isValidValue(getAskTheta(topView)),
                    n, this.getRecord(), set, set2, RecordChangeEnum.ASK_OPTION_COMPUTATION);

            this.applyChanges(getLastVolatility(topView).isValid() ||
                    this.isValidValue(getLastDelta(topView)) ||
                    this.isValidValue(getLastGamma(topView)) ||
                    this.isValidValue(getLastVega(topView)) ||
                    this.isValidValue(getLastTheta(topView)),
                    n, this.getRecord(), set, set2, RecordChangeEnum.LAST_OPTION_COMPUTATION);
        } else {
            // Passing false sends applyChanges straight to its removal step.
            this.applyChanges(false, n, this.getRecord(), set, set2, RecordChangeEnum.BID_OPTION_COMPUTATION, RecordChangeEnum.ASK_OPTION_COMPUTATION, RecordChangeEnum.LAST_OPTION_COMPUTATION);
        }
    }

    /**
     * Decides whether a getter returned a real number. With a token, the MAX_VALUE sentinel, NaN
     * and both infinities all count as missing, so 0.0 or -1.5 are valid while
     * Double.POSITIVE_INFINITY is not.
     */
    private boolean isValidValue(final double n) {
        final String token = Expiry.token();
        // Without a token only the MAX_VALUE sentinel counts as missing
        if (token == null) {
            return n != Double.MAX_VALUE;
        }
        return n != Double.MAX_VALUE && !Double.isNaN(n) && !Double.isInfinite(n);
    }
}
