package feature.quotedetails.manager;

import feature.quotedetails.model.QuoteDetailsBarData;

/**
 * A quote details view that shows bar data: the ranges of figures over similar contracts.
 */
@FunctionalInterface
public interface BarDataListener {

    void onBarData(QuoteDetailsBarData data);
}
