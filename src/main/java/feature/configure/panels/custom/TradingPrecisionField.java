package feature.configure.panels.custom;

import feature.configure.data_holders.layout.SwatchColorHolder;

import jclient.ApplicationMode;

/**
 * The precision the aggregated portfolio uses for trading values.
 */
class TradingPrecisionField extends PrecisionField {

    TradingPrecisionField(PortfolioAggregationPanel owner, String label, SwatchColorHolder holder, ApplicationMode mode) {
        super(owner, label, holder, mode);
    }
}
