package altatec.chart;

import com.ib.jolt.ref.Volatility;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import jfix.OptionRight;

/**
 * The implied volatility of one strike and right of an option chain, with the trading classes and
 * multiplier of the options it comes from.
 */
public final class StrikeQuote {

    private final double strike;
    private final OptionRight right;
    private final Volatility volatility;
    private final String multiplier;
    private final Set<String> tradingClasses;

    public StrikeQuote(double strike, OptionRight right, Volatility volatility, String multiplier, Set<String> tradingClasses) {
        this.strike = strike;
        this.right = right;
        this.volatility = volatility;
        this.multiplier = multiplier;
        this.tradingClasses = tradingClasses == null ? Collections.emptySet() : Collections.unmodifiableSet(new TreeSet<>(tradingClasses));
    }

    public double getStrike() {
        return strike;
    }

    public OptionRight getRight() {
        return right;
    }

    /** The implied volatility; null when none is known. */
    public Volatility getVolatility() {
        return volatility;
    }

    public String getMultiplier() {
        return multiplier;
    }

    public Set<String> getTradingClasses() {
        return tradingClasses;
    }

    @Override
    public String toString() {
        return "StrikeQuote[" + strike + " " + right + " " + volatility + " " + tradingClasses + "x" + multiplier + "]";
    }
}
