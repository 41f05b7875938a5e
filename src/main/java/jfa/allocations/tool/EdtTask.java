/*
 * Wraps one tax-harvest result and copies its lot values, amounts and names for a single term and
 * fraction into maps at construction. Lookups answer only for the same strategy and term objects,
 * compared by identity; any other pair yields empty keys, null names, ZERO prices or 0 amounts.
 * getLotNames gives a read-only view of the name map.
 */
package jfa.allocations.tool;

import feature.rest.caplossharvest.Strategy;
import feature.rest.caplossharvest.TermValue;
import feature.rest.caplossharvest.result.TaxHrvResult;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jutils.JtsDecimal;
import jutils.Quantity;

public class EdtTask {
    private final TaxHrvResult result;
    private final Strategy strategy;
    private final double fraction;
    private final HashMap<String, Double> lotValues = new HashMap<>();
    private final HashMap<String, Double> lotAmounts = new HashMap<>();
    private final HashMap<String, String> lotNames = new HashMap<>();
    private final TermValue term;

    public TaxHrvResult getResult() {
        return result;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public double getFraction() {
        return fraction;
    }

    public Map<String, String> getLotNames() {
        return Collections.unmodifiableMap(lotNames);
    }

    public EdtTask(TaxHrvResult result, TermValue term, double fraction) {
        this.fraction = fraction;
        this.term = term;
        this.result = result;
        // The strategy is resolved from the result once, so later lookups compare against this
        // instance.
        strategy = Strategy.lookup(result.getStrategy());
        // The result fills all three maps here; they are never changed afterwards.
        result.fillLotMaps(lotValues, lotAmounts, lotNames, term, fraction);
    }

    public Collection<String> keysFor(TermValue term, Strategy strategy) {
        if (strategy == this.strategy && this.term == term) {
            return lotValues.keySet();
        } else {
            return Collections.emptySet();
        }
    }

    public String lotName(TermValue term, Strategy strategy, String key) {
        if (strategy == this.strategy) {
            return this.term == term
                    ? lotNames.get(key)
                    : null;
        } else {
            return null;
        }
    }

    public Quantity lotPrice(TermValue term, Strategy strategy, String key) {
        if (strategy == this.strategy) {
            Double value = this.term == term
                    ? lotValues.get(key)
                    : null;
            if (value == null) {
                return Quantity.ZERO;
            }
            // A price found for the key is wrapped as a Quantity; a missing key gives ZERO, like a
            // different term.
            return Quantity.of(value.doubleValue(), JtsDecimal.Precision.UNEXPECTED);
        } else {
            return Quantity.ZERO;
        }
    }

    public double lotAmount(TermValue term, Strategy strategy, String key) {
        if (strategy == this.strategy) {
            Double amount = this.term == term
                    ? lotAmounts.get(key)
                    : null;
            return amount == null ? 0d : amount;
        } else {
            return 0d;
        }
    }

    public String getSessionId() {
        return result.getSessionId();
    }
}
