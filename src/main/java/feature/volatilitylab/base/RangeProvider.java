package feature.volatilitylab.base;

import java.util.List;

import jclient.Contract2;

/**
 * Decides which strikes of an option chain a chart shows: the bounds of the strike range for an
 * underlying, and the label the underlying's series gets.
 */
public interface RangeProvider {

    /**
     * The strike range for the underlying as {min, max}.
     *
     * @param contract the underlying
     * @param strikePrices the strikes the chain offers, as text
     */
    double[] computeBounds(Contract2 contract, List<String> strikePrices);

    /** The label of the underlying's series. */
    String labelOf(Contract2 contract);
}
