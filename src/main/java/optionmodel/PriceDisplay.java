package optionmodel;

import java.math.RoundingMode;

import jclient.Contract2;

import jutils.StringUtils;

import talnozo.MarketRules;

/** How computed option prices and values are shown. */
public enum PriceDisplay {

    /** As the contract's market rules format its prices. */
    DEFAULT;

    /** The delta of one unit, the greek getGreekValue reads for index deltas. */
    public static final jcolumn.greeks.PositionGreek DELTA = new jcolumn.greeks.PositionGreek(1) {
        @Override
        public double perUnit(GreekFormatter greeks, jclient.TopView marketData) {
            return greeks.getLastDelta(marketData);
        }
    };

    /**
     * The greek of a combo position as a number: each leg's, times its ratio and negative for sold
     * legs, summed and times the greek's quantity; Double.MAX_VALUE when a leg has none.
     */
    public double getGreekValue(jclient.TimeValuePosition position, jclient.TopView view, jcolumn.greeks.PositionGreek greek) {
        Contract2 combo = position == null ? null : position.getContract();
        double unit = comboValue(combo, view, (c, f, v) -> {
            double g = greek.perUnit(f, v);
            return g == Double.MAX_VALUE ? Double.NaN : g;
        });
        return StringUtils.isValid(unit) ? unit * greek.getQuantity() : Double.MAX_VALUE;
    }

    /**
     * The value as the contract's prices are shown, cut to at most maxDecimals decimals; empty
     * for a value that is not set.
     */
    public String format(Contract2 contract, double value, int maxDecimals) {
        if (!StringUtils.isValid(value)) {
            return "";
        }
        MarketRules rules = contract == null ? null : contract.getMarketRules();
        String text = rules != null ? rules.format(value, RoundingMode.HALF_EVEN, true, false) : String.valueOf(value);
        int dot = text.indexOf('.');
        if (dot >= 0 && maxDecimals >= 0 && text.length() - dot - 1 > maxDecimals) {
            text = maxDecimals == 0 ? text.substring(0, dot) : text.substring(0, dot + 1 + maxDecimals);
        }
        return text;
    }

    /** The combo's gamma: each leg's, times its ratio, negative for sold legs. */
    public String formatGamma(Contract2 combo, jclient.TopView view, int maxDecimals) {
        return format(combo, comboValue(combo, view, (c, f, v) -> f.getLastGamma(v)), maxDecimals);
    }

    /** The combo's delta, summed over its legs like the gamma. */
    public String getDeltaText(Contract2 combo, jclient.TopView view, int maxDecimals) {
        return format(combo, comboValue(combo, view, (c, f, v) -> f.getLastDelta(v)), maxDecimals);
    }

    /** The combo's vega, summed over its legs like the gamma. */
    public String getVegaText(Contract2 combo, jclient.TopView view, int maxDecimals) {
        return format(combo, comboValue(combo, view, (c, f, v) -> f.getLastVega(v)), maxDecimals);
    }

    /** The combo's theta, summed over its legs like the gamma. */
    public String getThetaText(Contract2 combo, jclient.TopView view, int maxDecimals) {
        return format(combo, comboValue(combo, view, (c, f, v) -> f.getLastTheta(v)), maxDecimals);
    }

    /** The combo's time value: each leg's model price less its intrinsic value, summed like the gamma. */
    public String getTimeValueText(Contract2 combo, jclient.TopView view, int maxDecimals) {
        return format(combo, comboValue(combo, view, (c, f, v) -> {
            double price = f.getTheoreticalPrice(v);
            double underlying = f.getBidUnderlying(v);
            if (!StringUtils.isValid(price) || !StringUtils.isValid(underlying)) {
                return Double.NaN;
            }
            double intrinsic = Character.toUpperCase(c.getRight()) == 'C' ? underlying - c.getStrike() : c.getStrike() - underlying;
            return price - Math.max(0, intrinsic);
        }), maxDecimals);
    }

    /**
     * The greek of a combo position: each leg's greek per unit, times its ratio and negative for
     * sold legs, summed and times the position's quantity; empty when a leg has none.
     */
    public String formatGreek(jclient.TimeValuePosition position, jclient.TopView view, jcolumn.greeks.PositionGreek greek, int maxDecimals) {
        Contract2 combo = position == null ? null : position.getContract();
        double unit = comboValue(combo, view, (c, f, v) -> {
            double g = greek.perUnit(f, v);
            return g == Double.MAX_VALUE ? Double.NaN : g;
        });
        return format(combo, StringUtils.isValid(unit) ? unit * greek.getQuantity() : Double.NaN, maxDecimals);
    }

    /** A value of one leg: its contract, its greeks formatter and the view asked. */
    private interface LegValue {
        double of(Contract2 contract, GreekFormatter formatter, jclient.TopView view);
    }

    private static double comboValue(Contract2 combo, jclient.TopView view, LegValue value) {
        if (combo == null || !combo.isCombo()) {
            return Double.NaN;
        }
        double total = 0;
        for (jalrorio.ComboLeg leg : combo.getLegs()) {
            Contract2 c = leg.getContract();
            if (Contract2.isEmpty(c)) {
                return Double.NaN;
            }
            double v = value.of(c, c.getGreeks().getFormatter(jclient.record.KeepAlivePreference.AS_IS), view);
            if (!StringUtils.isValid(v)) {
                return Double.NaN;
            }
            total += (leg.isBuy() ? 1 : -1) * leg.getRatio() * v;
        }
        return total;
    }
}
