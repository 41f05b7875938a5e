/*
 * Marker axis that draws at most one data-at-cursor marker per series in a dataset, at the x value
 * currently held in xAxis, with the axis value read from yAxis. Both holders are read on every
 * call, so the markers follow whatever the holders contain when drawing happens. The factory
 * decides for each series which marker, if any, to draw.
 */
package feature.volatilitylab.base;

import com.ib.chart.charting.axis.AbstractMarkerAxis;
import com.ib.chart.charting.axis.AxisMarker;
import com.ib.chart.charting.axis.MarkerType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import cybezo.settings.ChartColorMgr;

import jutils.TransparentPanelFactory;
import jutils.ValueHolder;
import jutils.pattern.functor.BinaryFunctor;

public class SeriesMarkerAxis<X extends Number & Comparable<X>, Y extends Number, E extends XYValue<X, Y> & TransparentPanelFactory<E, X>, S extends DataSeries<X, Y, E>> extends AbstractMarkerAxis
{
  private final SeriesListDataset<X, Y, E, S> series;
  private final ValueHolder<X> xAxis;
  private final ValueHolder<Y> yAxis;
  /**
   * Given the cursor x and a series, returns that series' marker, or null to leave the series out.
   */
  private final BinaryFunctor<X, S, AxisMarker> markerFactory;

  @Override
  public Contract2 getContract()
  {
    return Contract2.NONE;
  }

  /** The contract whose data the markers show; none unless a subclass names it. */
  public Contract2 dataSource()
  {
    return getContract();
  }

  @Override
  public boolean isMarkerShown(MarkerType type)
  {
    // Only the data-at-cursor marker type is shown, and getMarkerColor returns yellow whatever the
    // type.
    return MarkerType.DATA_AT_CURSOR == type;
  }

  @Override
  public Color getMarkerColor(MarkerType type)
  {
    return Color.YELLOW;
  }

  @Override
  public ChartColorMgr getColorManager()
  {
    return null;
  }

  @Override
  public double getValue()
  {
    return yAxis.get().doubleValue();
  }

  public SeriesMarkerAxis(SeriesListDataset<X, Y, E, S> seriesList, ValueHolder<X> xAxis, ValueHolder<Y> yAxis, BinaryFunctor<X, S, AxisMarker> markerFactory)
  {
    this.series = seriesList;
    this.xAxis = xAxis;
    this.yAxis = yAxis;
    this.markerFactory = markerFactory;
  }

  @Override
  public List<AxisMarker> getMarkers()
  {
    X x = this.xAxis.get();
    // Sized to the series count, the largest number of markers possible. A null from the factory
    // skips that series, so three series with one null give two markers.
    List<AxisMarker> markers = new ArrayList<>(this.series.getSeriesCount());

    for (S series : this.series) {
      AxisMarker marker = this.markerFactory.apply(x, series);
      if (marker != null) {
        markers.add(marker);
      }
    }
    return markers;
  }
}
