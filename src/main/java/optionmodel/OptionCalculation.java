package optionmodel;

import com.ib.jolt.math.NormalDistribution;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.FeedData;
import com.ib.nia.model.data.GreeksData;

import java.util.EnumMap;
import java.util.Map;

import jclient.TopView;
import jclient.record.KeepAlivePreference;

/**
 * The model calculation of one option for one market data view. The pricing service delivers
 * the priced entry (model price, greeks and the inputs used); the underlying feed may move the
 * underlying price afterwards, which makes the entry stale until the next one arrives. Implied
 * volatilities and greeks at the bid, ask, last and mid prices are solved with Black-Scholes
 * from the entry's inputs.
 */
public class OptionCalculation {

    private static final double MIN_VOL = 1e-4;
    private static final double MAX_VOL = 5.0;

    private final ContractID optionId;
    private final ContractID underlyingId;
    private final TopView view;
    private final double strike;
    private final boolean call;
    private final Map<VolatilityPriceMethod, Double> optionPrices = new EnumMap<>(VolatilityPriceMethod.class);

    private volatile AdjustedEntry entry;
    private volatile double feedUnderlying = Double.NaN;
    private volatile boolean stale;
    private volatile boolean disposed;

    public OptionCalculation(ContractID optionId, ContractID underlyingId, TopView view, double strike, boolean call) {
        this.optionId = optionId;
        this.underlyingId = underlyingId;
        this.view = view;
        this.strike = strike;
        this.call = call;
    }

    public static boolean isDisposed(OptionCalculation c) {
        return c == null || c.disposed;
    }

    /** Takes the entry of this option from a delivery of the pricing service. */
    public static void applyAdjusted(OptionCalculation c, Map<ContractID, AdjustedEntry> entries) {
        if (isDisposed(c) || entries == null) {
            return;
        }
        AdjustedEntry e = entries.get(c.optionId);
        if (e != null) {
            c.entry = e;
            c.feedUnderlying = Double.NaN;
            c.stale = false;
        }
    }

    /** Takes the underlying price from a delivery of the feed; a moved price marks the entry stale. */
    public static void applyFeedData(OptionCalculation c, Map<ContractID, FeedData> feed) {
        if (isDisposed(c) || feed == null) {
            return;
        }
        FeedData d = feed.get(c.underlyingId);
        if (d == null || Double.isNaN(d.getValue())) {
            return;
        }
        AdjustedEntry e = c.entry;
        c.feedUnderlying = d.getValue();
        if (e != null && d.getValue() != e.underPrice()) {
            c.stale = true;
        }
    }

    public void dispose() {
        disposed = true;
    }

    public TopView getView() {
        return view;
    }

    /** Sets the market price of the option that the given method solves volatility from. */
    public void setOptionPrice(VolatilityPriceMethod method, double price) {
        synchronized (optionPrices) {
            optionPrices.put(method, price);
        }
    }

    private double optionPrice(VolatilityPriceMethod method) {
        synchronized (optionPrices) {
            if (method == VolatilityPriceMethod.MID) {
                Double bid = optionPrices.get(VolatilityPriceMethod.BID);
                Double ask = optionPrices.get(VolatilityPriceMethod.ASK);
                Double mid = optionPrices.get(VolatilityPriceMethod.MID);
                if (bid != null && ask != null && isPrice(bid) && isPrice(ask)) {
                    return (bid + ask) / 2;
                }
                return mid == null ? Double.NaN : mid;
            }
            Double p = optionPrices.get(method);
            return p == null ? Double.NaN : p;
        }
    }

    private static boolean isPrice(double p) {
        return p > 0 && p != Double.MAX_VALUE && !Double.isNaN(p);
    }

    public boolean isComputed() {
        return entry != null && !disposed;
    }

    public boolean isStale() {
        return stale;
    }

    /** True for a computed, current calculation of the view asked for. */
    public boolean isRelevant(TopView topView, KeepAlivePreference preference) {
        if (!isComputed() || (topView != view && topView != TopView.REGULAR_OR_SNAPSHOT)) {
            return false;
        }
        return preference == KeepAlivePreference.CACHE_IS_OK || !stale;
    }

    public AdjustedEntry adjustedEntry() {
        return entry;
    }

    public AdjustedEntry getModel() {
        return entry;
    }

    /** The model (theoretical) price. */
    public double price() {
        AdjustedEntry e = entry;
        return e == null ? Double.MAX_VALUE : e.getModelPrice();
    }

    /** The underlying price: the latest feed price, else the one the entry was priced at. */
    public double underlyingPrice() {
        AdjustedEntry e = entry;
        if (!Double.isNaN(feedUnderlying)) {
            return feedUnderlying;
        }
        return e == null ? Double.MAX_VALUE : e.underPrice();
    }

    public double delta() {
        AdjustedEntry e = entry;
        return e == null ? Double.MAX_VALUE : e.getGreeks().getDelta();
    }

    /** The volatility the model priced with. */
    public Volatility optionVolatility() {
        AdjustedEntry e = entry;
        return e == null || e.getVolatilityData() == null ? Volatility.NAN : e.getVolatilityData().getVolatility();
    }

    /** The volatility implied by the model price. */
    public Volatility theoVolatility() {
        AdjustedEntry e = entry;
        if (e == null) {
            return Volatility.NAN;
        }
        double vol = impliedVol(e, e.getModelPrice(), e.underPrice());
        return Double.isNaN(vol) ? optionVolatility() : Volatility.ofVolatilityPerYear(vol);
    }

    /** The volatility implied by the option's price of the method; NAN without that price. */
    public Volatility volatility(VolatilityPriceMethod method) {
        AdjustedEntry e = entry;
        if (e == null) {
            return Volatility.NAN;
        }
        double vol = impliedVol(e, optionPrice(method));
        return Double.isNaN(vol) ? Volatility.NAN : Volatility.ofVolatilityPerYear(vol);
    }

    public double delta(VolatilityPriceMethod method) {
        return greeksAt(method).getDelta();
    }

    public double gamma(VolatilityPriceMethod method) {
        return greeksAt(method).getGamma();
    }

    public double vega(VolatilityPriceMethod method) {
        return greeksAt(method).getVega();
    }

    public double theta(VolatilityPriceMethod method) {
        return greeksAt(method).getTheta();
    }

    public double rho(VolatilityPriceMethod method) {
        return greeksAt(method).getRho();
    }

    /** The model greeks; throws when nothing is computed yet. */
    public GreeksSnapshot snapshot() throws ModelException {
        AdjustedEntry e = entry;
        if (e == null || disposed) {
            throw new ModelException("no calculation for " + optionId);
        }
        return new GreeksSnapshot(e.getGreeks());
    }

    private GreeksData greeksAt(VolatilityPriceMethod method) {
        GreeksData g = new GreeksData();
        AdjustedEntry e = entry;
        double vol = e == null ? Double.NaN : impliedVol(e, optionPrice(method));
        if (Double.isNaN(vol)) {
            g.setDelta(Double.MAX_VALUE);
            g.setGamma(Double.MAX_VALUE);
            g.setVega(Double.MAX_VALUE);
            g.setTheta(Double.MAX_VALUE);
            g.setRho(Double.MAX_VALUE);
            return g;
        }
        blackScholes(underlyingPrice(), e, vol, g);
        return g;
    }

    /** The annual volatility implied by the option price at the current underlying price; NaN when nothing is computed or the price is out of range. */
    public double impliedVolatility(double price) {
        AdjustedEntry e = entry;
        return e == null || disposed ? Double.NaN : impliedVol(e, price);
    }

    /** The option price at the annual volatility and the current underlying price; Double.MAX_VALUE when it cannot be computed. */
    public double priceAt(double vol) {
        AdjustedEntry e = entry;
        double spot = underlyingPrice();
        if (e == null || disposed || !isPrice(spot) || !(vol > 0) || !(e.timeToExpiry() > 0) || !(strike > 0)) {
            return Double.MAX_VALUE;
        }
        double price = blackScholes(spot, e, vol, null);
        return Double.isNaN(price) ? Double.MAX_VALUE : price;
    }

    /** Solves the Black-Scholes volatility for the price by bisection; NaN when out of range. */
    private double impliedVol(AdjustedEntry e, double price) {
        return impliedVol(e, price, underlyingPrice());
    }

    /** Solves the Black-Scholes volatility for the price at the given underlying price; NaN when out of range. */
    private double impliedVol(AdjustedEntry e, double price, double spot) {
        if (!isPrice(price) || !isPrice(spot) || !(e.timeToExpiry() > 0) || !(strike > 0)) {
            return Double.NaN;
        }
        double lo = MIN_VOL;
        double hi = MAX_VOL;
        if (price < blackScholes(spot, e, lo, null) || price > blackScholes(spot, e, hi, null)) {
            return Double.NaN;
        }
        for (int i = 0; i < 100 && hi - lo > 1e-7; i++) {
            double mid = (lo + hi) / 2;
            if (blackScholes(spot, e, mid, null) < price) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return (lo + hi) / 2;
    }

    /**
     * Black-Scholes price with continuous dividend yield; fills the greeks when out is given
     * (vega per volatility point, theta per calendar day, rho per rate point).
     */
    private double blackScholes(double spot, AdjustedEntry e, double vol, GreeksData out) {
        double t = e.timeToExpiry();
        double r = valid(e.interestRate());
        double q = valid(e.dividendYield());
        double s = spot - valid(e.pvDividends());
        double sqrtT = Math.sqrt(t);
        double d1 = (Math.log(s / strike) + (r - q + vol * vol / 2) * t) / (vol * sqrtT);
        double d2 = d1 - vol * sqrtT;
        double dq = Math.exp(-q * t);
        double dr = Math.exp(-r * t);
        double nd1 = NormalDistribution.getStandardNormalDist(d1);
        double price;
        if (call) {
            price = s * dq * NormalDistribution.getCumuStdandardNormDist(d1) - strike * dr * NormalDistribution.getCumuStdandardNormDist(d2);
        } else {
            price = strike * dr * NormalDistribution.getCumuStdandardNormDist(-d2) - s * dq * NormalDistribution.getCumuStdandardNormDist(-d1);
        }
        if (out != null) {
            double delta = call ? dq * NormalDistribution.getCumuStdandardNormDist(d1) : -dq * NormalDistribution.getCumuStdandardNormDist(-d1);
            out.setDelta(delta);
            out.setGamma(dq * nd1 / (s * vol * sqrtT));
            out.setVega(s * dq * nd1 * sqrtT * 0.01);
            double decay = -s * dq * nd1 * vol / (2 * sqrtT);
            double theta = call
                    ? decay - r * strike * dr * NormalDistribution.getCumuStdandardNormDist(d2) + q * s * dq * NormalDistribution.getCumuStdandardNormDist(d1)
                    : decay + r * strike * dr * NormalDistribution.getCumuStdandardNormDist(-d2) - q * s * dq * NormalDistribution.getCumuStdandardNormDist(-d1);
            out.setTheta(theta / 365);
            out.setRho(call ? strike * t * dr * NormalDistribution.getCumuStdandardNormDist(d2) * 0.01
                    : -strike * t * dr * NormalDistribution.getCumuStdandardNormDist(-d2) * 0.01);
            out.setFairValue(price);
        }
        return price;
    }

    private static double valid(double v) {
        return Double.isNaN(v) || v == Double.MAX_VALUE ? 0 : v;
    }

    @Override
    public String toString() {
        return "OptionCalculation[" + optionId + " " + view + (stale ? " stale" : "") + "]";
    }
}
