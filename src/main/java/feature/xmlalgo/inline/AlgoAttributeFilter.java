/*
 * Matches detail changes that touch an order's algo attributes, whether one attribute or a whole
 * attribute map changed.
 */
package feature.xmlalgo.inline;

import feature.details.common.DetailKey;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;

/** Changes of an order's algo attributes. */
class AlgoAttributeFilter implements DetailKey {

    @Override
    public boolean covers(Object changed) {
        // A null change, or one of any other type, is not covered.
        return changed instanceof AlgoAttribute || changed instanceof AlgoAttributeMap;
    }
}
