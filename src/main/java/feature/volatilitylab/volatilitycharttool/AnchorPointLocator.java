/*
 * Gives a hover overlay its inputs: the data points held by the owning chart components, a time
 * key built from the supplied time value, and screen points from a mapping function. The fixed
 * anchor comes from the axis position.
 */
package feature.volatilitylab.volatilitycharttool;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import feature.volatilitylab.base.ChartHoverOverlay;

import jutils.ValueProvider;
import jutils.pattern.functor.TernaryFunctor;

import org.jfree.chart.plot.XYPlot;

class AnchorPointLocator extends ChartHoverOverlay<Long, Double, TimeKey, DataPoint> {
    final com.ib.chart.charting.axis.AxisPosition axis;
    final ValueProvider timeSupplier;
    final TernaryFunctor pointMapper;
    final ChartComponents owner;

    AnchorPointLocator(ChartComponents owner, com.ib.chart.charting.axis.AxisPosition axis, ValueProvider timeSupplier,
                       TernaryFunctor pointMapper) {
        super();
        this.owner = owner;
        this.axis = axis;
        this.timeSupplier = timeSupplier;
        this.pointMapper = pointMapper;
    }

    @Override
    protected Point findAnchorPoint(XYPlot plot, Rectangle2D dataArea) {
        // The int casts drop the fractions, so an axis at 12.7, 40.2 gives the anchor point (12,
        // 40).
        return new Point((int) axis.getX(), (int) axis.getY());
    }

    @Override
    protected Iterable<DataPoint> getSeries(XYPlot plot) {
        return ChartComponents.getDataPoints(owner);
    }

    @Override
    protected TimeKey getData(XYPlot plot) {
        // The provider must return a Long. Any other type fails the cast with ClassCastException,
        // and null fails on unboxing.
        return TimeKey.of(((Long) timeSupplier.get()).longValue());
    }

    @Override
    protected Point computeAnchorPoint(XYPlot plot, Rectangle2D dataArea, DataPoint dataPoint, TimeKey bundle) {
        // The mapper gets the data point, the time key and the data area, in that order, and must
        // return a Point2D. Its coordinates are cut to ints in the same way as the fixed anchor.
        Point2D dst = (Point2D) pointMapper.combine(dataPoint, bundle, dataArea);
        return new Point((int) dst.getX(), (int) dst.getY());
    }
}
