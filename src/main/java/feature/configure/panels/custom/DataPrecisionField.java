package feature.configure.panels.custom;

import feature.configure.data_holders.layout.SwatchColorHolder;

import jclient.ApplicationMode;

/**
 * The precision the aggregated portfolio uses for market data values.
 */
class DataPrecisionField extends PrecisionField {

    DataPrecisionField(PortfolioAggregationPanel owner, String label, SwatchColorHolder holder, ApplicationMode mode) {
        super(owner, label, holder, mode);
    }
}
