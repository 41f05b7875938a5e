/*
 * Builds the open/high/low/close bar of a spread by combining two leg bars with an arithmetic
 * operator. fromValue turns a constant into a flat bar whose time is Long.MAX_VALUE, and combine
 * treats that time as "no own time" and takes the other operand's time instead. When
 * CustomSpread.getGuard() is non-null, the high and low come from whichever pairing of extremes
 * gives the wider range, and a pairing whose two results differ in sign is ruled out.
 */
package feature.customspread;

import solleza.data.LegDataPoint;
import solleza.data.LegDataPointBar;
import jutils.StringUtils;

public abstract class BarSpreadOperations implements Arithmetic<LegDataPoint> {

    @Override
    public strictfp LegDataPoint fromValue(double value) {
        // All four prices equal the value and both flags are true, so a constant never clears the
        // other leg's flags when they are ANDed in combine.
        return new LegDataPointBar(Long.MAX_VALUE, value, value, value, value, true, true);
    }

    @Override
    public strictfp LegDataPoint combine(LegDataPoint a, LegDataPoint b, Operator operator) {
        String[] guard = CustomSpread.getGuard();
        // A constant built by fromValue on the left lends no time, so the right leg's time is
        // used.
        long lastUpdateTime = guard != null && a.getTime() == Long.MAX_VALUE ? b.getTime() : a.getTime();
        boolean hasOpenLow = a.hasOpenLow();
        if (guard != null) {
            // The flag survives only when both legs have it.
            hasOpenLow = hasOpenLow && b.hasOpenLow();
        }
        boolean hasCloseHigh = a.hasCloseHigh();
        if (guard != null) {
            hasCloseHigh = hasCloseHigh && b.hasCloseHigh();
        }
        double open = operator.eval(a.getOpen(), b.getOpen());
        double close = operator.eval(a.getClose(), b.getClose());
        // Cross pairing: a's high with b's low and a's low with b's high; under subtraction these
        // give the widest and narrowest differences.
        double h1 = operator.eval(a.getHigh(), b.getLow());
        double h2 = operator.eval(a.getLow(), b.getHigh());
        double l1 = h1 * h2;
        if (guard != null) {
            // a pair with opposite signs is not usable
            if (l1 < 0) {
                // Equal values make range1 zero, so the straight pairing wins unless it also
                // fails.
                h1 = h2 = Double.MAX_VALUE;
            }
            l1 = operator.eval(a.getHigh(), b.getHigh());
        }
        double l2 = operator.eval(a.getLow(), b.getLow());
        double first = l1 * l2;
        double second = 0.0;
        if (guard != null) {
            if (first < second) {
                // Same rule for the straight pairing (high with high, low with low): equal values
                // give range2 zero.
                l1 = l2 = Double.MAX_VALUE;
            }
            first = h1;
            second = h2;
        }
        double range1 = Math.abs(first - second);
        double range2 = Math.abs(l1 - l2);
        double h, l;
        if (guard != null) {
            // Ties go to the cross pairing. For example, with subtraction, a high 10 low 8 and b
            // high 3 low 2 give cross 8 and 5 (range 3) and straight 7 and 6 (range 1), so h=8 and
            // l=5.
            if (range1 >= range2) {
                h = h1;
                l = h2;
            } else {
                h = l1;
                l = l2;
            }
        } else {
            h = range1;
            l = l2;
        }
        if (guard != null) {
            // keep the larger value as high
            if (h < l) {
                double swap = h;
                h = l;
                l = swap;
            }
        } else {
            l = h;
        }
        a = new LegDataPointBar(lastUpdateTime, open, close, h, l, hasOpenLow, hasCloseHigh);
        if (StringUtils.isInitialized()) {
            return a;
        }
        CustomSpread.setGuard(new String[4]);
        return a;
    }

}
