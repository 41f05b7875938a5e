/*
 * A series marker axis over time keys and data points. Its data source is the contract read from
 * the owner's contract source on each call to dataSource, so it follows later changes to that
 * source.
 */
package feature.volatilitylab.volatilitycharttool;

import feature.volatilitylab.base.SeriesListDataset;
import feature.volatilitylab.base.SeriesMarkerAxis;

import jclient.Contract2;

import jutils.ValueHolder;
import jutils.pattern.functor.BinaryFunctor;

class VolatilityDataProvider extends SeriesMarkerAxis<Long, Double, TimeKey, DataPoint> {
    final DataSourceHolder owner;

    VolatilityDataProvider(DataSourceHolder owner, SeriesListDataset data, ValueHolder xValueAxis, ValueHolder yValueAxis, BinaryFunctor contractAxis) {
        super(data, xValueAxis, yValueAxis, contractAxis);
        this.owner = owner;
    }

    @Override public Contract2 dataSource() {
        return DataSourceHolder.getContractSource(owner).get();
    }
}
