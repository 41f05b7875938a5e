package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.evrule.CalculationError;
import feature.evrule.Valuation;

import ia.BondKind;

/**
 * The factors the server reports for bonds: the pool factor of each factored bond, by contract
 * id, and the index ratio of each inflation-linked issue, by issuer and maturity. Prices and
 * costs are adjusted with them; a missing factor makes the value an error.
 */
public class BondFactors {

    private final Map<Integer, Double> poolFactors = new ConcurrentHashMap<>();
    private final Map<String, Double> indexRatios = new ConcurrentHashMap<>();

    public void setFactor( int conid, double factor) {
        poolFactors.put( conid, factor);
    }

    public void setIndexRatio( String issuer, String maturity, double ratio) {
        indexRatios.put( key( issuer, maturity), ratio);
    }

    /** The pool factor of the instrument; Double.MAX_VALUE while none was received. */
    public double getFactor( Instrument instrument) {
        if ( instrument == null) {
            return Double.MAX_VALUE;
        }
        Double factor = poolFactors.get( instrument.getConid());
        return factor == null ? Double.MAX_VALUE : factor;
    }

    /** The index ratio of the issue; Double.MAX_VALUE while none was received. */
    public double getIndexRatio( String issuer, String maturity) {
        Double ratio = indexRatios.get( key( issuer, maturity));
        return ratio == null ? Double.MAX_VALUE : ratio;
    }

    /**
     * A unit price of the bond adjusted for its kind: inflation-linked prices by the index ratio,
     * factored prices by the pool factor (or the factor given, when valid).
     */
    public Valuation adjust( String issuer, String maturity, BondKind kind, Valuation price, double factor, Instrument instrument) {
        if ( price == null || price.hasError() || kind == null || kind == BondKind.PLAIN) {
            return price;
        }
        double ratio = kind.needsFactor()
                ? ( factor != Double.MAX_VALUE ? factor : getFactor( instrument))
                : getIndexRatio( issuer, maturity);
        return scale( price, ratio);
    }

    /** The cost of one lot of the bond adjusted for its kind, per unit of the multiplier. */
    public Valuation adjustCost( String issuer, String maturity, BondKind kind, Valuation cost, double multiplier) {
        if ( cost == null || cost.hasError() || kind == null || kind == BondKind.PLAIN) {
            return cost;
        }
        double ratio = getIndexRatio( issuer, maturity);
        Valuation scaled = scale( cost, ratio);
        // Callers read a cost's value, so the adjusted cost is given as the value itself.
        return scaled.hasError() ? scaled : Valuation.ofCost( scaled.getAdjustedValue());
    }

    private static Valuation scale( Valuation value, double ratio) {
        if ( ratio == Double.MAX_VALUE || ratio <= 0) {
            return Valuation.withError( value.getValue(), new CalculationError( CalculationError.ErrorType.MISSING_BOND_FACTOR_MULTIPLIER));
        }
        double raw = value.getValue();
        return raw == Double.MAX_VALUE ? value : value.adjusted( raw * ratio);
    }

    private static String key( String issuer, String maturity) {
        return ( issuer == null ? "" : issuer) + "|" + ( maturity == null ? "" : maturity);
    }
}
