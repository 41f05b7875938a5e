/*
 * A series list dataset of time-keyed data points. It reads its points through the supplied
 * provider's get method, passed in as a method reference.
 */
package feature.volatilitylab.volatilitycharttool;

import feature.volatilitylab.base.SeriesListDataset;

import java.util.List;

import jutils.ValueProvider;

class VolatilityDataSourceBase extends SeriesListDataset<Long, Double, TimeKey, DataPoint> {
    public VolatilityDataSourceBase(ValueProvider<List<DataPoint>> data) {
        super(data::get);
    }
}
