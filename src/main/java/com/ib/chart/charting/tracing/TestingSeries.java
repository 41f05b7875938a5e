/*
 * Keeps a series in memory as a list of SeriesItem ordered by time, for tracing indicator inputs
 * and outputs. It is built either by copying every bar of a source series, with a fresh scaler and
 * a snapshot of its data info, or empty from given parts. The single value per item is read and
 * written through the InputPrice in m_source. addValue finds or inserts the item for a time by
 * binary search. Several interface operations throw UnsupportedOperationException, and copy makes
 * a deep copy of the items.
 */
package com.ib.chart.charting.tracing;

import com.ib.support.indicator.DataScale;
import com.ib.support.indicator.DataSeriesScaler;
import com.ib.support.indicator.DecorationRegistry;
import com.ib.support.indicator.IOutputSeries;
import com.ib.support.indicator.IOutputSeries.Decoration;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.IndicatorHost;
import com.ib.support.indicator.InputPrice;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.VolumeScale;

import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import jutils.ListSearchUtils;
import jutils.Quantity;

import mivalia.DontObfuscate;

public class TestingSeries implements IndexedSeries, DontObfuscate, Cloneable {
  private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger(TestingSeries.class);
  private DataSeriesScaler m_scaler;
  private String          m_prefix;
  private String          m_name;
  /**
   * Decorations keyed by index; transient, so Java serialization skips it.
   */
  private transient DecorationRegistry decorations = new DecorationRegistry();
  private final IndicatorContext m_dataInfo;
  private transient IndicatorHost       indicator;
  private InputPrice            m_source;
  /**
   * Must stay sorted by ascending time for the binary search in findOrInsertIndex; setTimeAt
   * changes times in place without re-sorting.
   */
  private List<SeriesItem>  m_items = new TestingItemList();
  private long              m_step;
  private long              m_delay;

  private SeriesItem itemAt( int index) {
    return m_items.get( index);
  }

  /**
   * Returns the index of an item with this exact time, inserting an empty one at the sorted
   * position if none exists. For time 25 in [10,20,30], binarySearch returns -3, which encodes
   * insertion position 2.
   */
  private int findOrInsertIndex( long time) {
    SeriesItem seriesItem = new SeriesItem( time);
    int index = Collections.binarySearch( m_items, seriesItem, SeriesItem.timeComparator());
    if (index < 0) {
      index = ListSearchUtils.insertionPoint( index);
      m_items.add( index, seriesItem);
    }
    return index;
  }

  @Override
  public long getTime( int index) {
    return itemAt( index).getTime();
  }

  @Override
  public double getValue( int index) {
    // m_source is set only through withSource; the five-argument constructor leaves it as it was.
    return itemAt( index).getValue( getSource());
  }

  public Quantity pointAt( int index) {
    return itemAt( index).getQuantity( getSource());
  }

  @Override
  public double getWap(int index) {
    return itemAt(index).getWap();
  }

  @Override
  public double getHigh(int index) {
    return itemAt(index).getHigh();
  }

  @Override
  public double getLow(int index) {
    return itemAt(index).getLow();
  }

  @Override
  public double getOpen(int index) {
    return itemAt(index).getOpen();
  }

  @Override
  public double getClose( int index) {
    return itemAt( index).getClose();
  }

  @Override
  public double getVolume( int index) {
    return itemAt( index).getVolume();
  }

  @Override
  public double getCount(int index) {
    return itemAt( index).getCount();
  }

  @Override
  public boolean isValidIndex( int index) {
    return index >= 0 && m_items.size() > index;
  }

  @Override
  public long getDelay() {
    return m_delay;
  }

  @Override
  public DataSeriesScaler getScaler() {
    return m_scaler;
  }

  @Override
  public IndicatorContext getDataInfo() {
    return m_dataInfo;
  }

  @Override
  public IndicatorHost getIndicator() {
    return indicator;
  }

  public List< SeriesItem> getItems() {
    return m_items;
  }

  @Override
  public String getName() {
    return m_name;
  }

  @Override
  public int size() {
    return m_items.size();
  }

  @Override
  public long getStep() {
    return m_step;
  }

  @Override
  public InputPrice getSource() {
    return m_source;
  }

  // {i structure
  public void setIndicator( IndicatorHost s){
    indicator = s;
  }

  public TestingSeries withSource( InputPrice source) {
    m_source = source;
    return this;
  }

  private TestingSeries() {
    // Leaves every reference field null and the item list empty.
    this( null, null, null, null, null);
  }

  public TestingSeries( String prefix, IndexedSeries src) {
    this( prefix, (Series) src);
    // Only this constructor copies the step; the others leave m_step at 0.
    m_step = src.getStep();
  }

  public TestingSeries( String prefix, Series src) {
    // The source's data info is snapshotted rather than shared.
    m_dataInfo = new DataInfoPersistable( src.getDataInfo());
    m_prefix = prefix;
    m_name = src.getName();
    m_delay = src.getDelay();
    DataScale scale = src.getScaler().getDataScale();
    // New scale objects with the same bounds keep this scaler apart from the source's.
    DataScale redeem = new DataScale( scale.getMin(), scale.getMax());
    VolumeScale volumeScale = src.getScaler().getVolumeScale();
    VolumeScale volScale = new VolumeScale( volumeScale.getMin(), volumeScale.getMax());
    m_scaler = new DataSeriesScaler( redeem, volScale);
    // Copies each bar's prices, volume, count and WAP, but not its per-source value, unlike copy.
    for (int i = 0; i < src.size(); i++) {
      SeriesItem item = new SeriesItem( src.getTime( i));
      item.setOpen( src.getOpen( i));
      item.setHigh( src.getHigh( i));
      item.setLow( src.getLow( i));
      item.setClose( src.getClose( i));
      item.setVolume( src.getVolume( i));
      item.setCount( src.getCount( i));
      item.setWap( src.getWap( i));
      m_items.add( item);
    }
  }

  public TestingSeries( String prefix, String name, IndicatorContext dataInfo, IndicatorHost indicator, DataSeriesScaler scaler) {
    m_prefix = prefix;
    m_name = name;
    m_dataInfo = dataInfo;
    this.indicator = indicator;
    this.m_scaler = scaler;
  }
  // }i

  // {i modifying items

  @Override
  public double getLastValidValue(int index) {
    // Walks back from index to the first value other than Double.MAX_VALUE. Values [1.5, MAX, MAX]
    // at index 2 give 1.5. An invalid index or all MAX values returns MAX.
    double result = Double.MAX_VALUE;
    if (isValidIndex( index)) {
      for (int i = index; i >= 0; i--) {
        result = getValue(i);
        if (result != Double.MAX_VALUE) {
          break;
        }
      }
    }
    return result;
  }

  public void setTimeAt( int i, long time) {
    itemAt( i).setTime( time);
  }

  public void setOpenAt( int i, double open) {
    itemAt( i).setOpen( open);
  }

  public void setHighAt( int i, double high) {
    itemAt( i).setHigh( high);
  }

  public void setLowAt( int i, double low) {
    itemAt( i).setLow( low);
  }

  public void setCloseAt( int i, double close) {
    itemAt( i).setClose( close);
  }

  public void setVolumeAt( int i, double volume) {
    itemAt( i).setVolume( volume);
  }

  public void setValueAt( int i, double value) {
    itemAt( i).setValue( m_source, value);
  }

  @Override
  public int addValue( boolean carve, long time, double value) {
    // The flag is ignored. An existing item at this time is overwritten in place and keeps its
    // other fields.
    int i = findOrInsertIndex( time);
    itemAt( i).setValue( m_source, value);
    return i;
  }

  @Override
  public int addValue( boolean isOk, long timestamp, boolean defaultValue, double value) {
    // The default flag is ignored; this delegates to the three-argument addValue.
    return addValue( isOk, timestamp, value);
  }

  @Override
  public int updateValue( boolean isOk, long timestamp, double defaultValue) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int removeRange(int ponder, int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int indexOf( long time, long durationMs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void appendTo( StringBuilder logger, Level phase) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void copyFrom( int index, Series source) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getOffset() {
    return 0;
  }

  @Override
  public long adjustTime( long time) {
    // Returns 0 for any time, not the time passed in.
    return 0;
  }

  // {i not supported
  @Override
  public Series getSourceSeries() {
    return null;
  }
  // }i


  @Override
  public void decorate( long index, IOutputSeries.Decoration margin) {
    decorations.put( index, margin);
  }

  @Override
  public void clear() {
    m_items.clear();
  }

  @Override
  public IndexedSeries createSeries( String name, DataSeriesScaler scaler) {
    // The new series starts empty, uses the given scaler and shares the prefix, data info,
    // indicator and source of this one.
    return new TestingSeries( m_prefix, name, m_dataInfo, indicator, scaler).withSource( getSource());
  }

  /**
   * Keeps the items and their times' count unchanged; only each item's own reset runs.
   */
  public void resetItems() {
    for (SeriesItem item : m_items) {
      item.reset();
    }
  }

  @Override
  public IndexedSeries copy() {
    try {
      // Object.clone is shallow, so the copy is given its own item list holding new items with
      // the same fields.
      TestingSeries copy = (TestingSeries) clone();
      copy.m_items = new TestingItemList();
      for (SeriesItem item : m_items) {
        SeriesItem itemCopy = new SeriesItem( item.getTime());
        itemCopy.setOpen( item.getOpen());
        itemCopy.setHigh( item.getHigh());
        itemCopy.setLow( item.getLow());
        itemCopy.setClose( item.getClose());
        itemCopy.setVolume( item.getVolume());
        itemCopy.setCount( item.getCount());
        itemCopy.setWap( item.getWap());
        // Copies the item's stored value directly rather than through the source.
        itemCopy.setValue( item.getValue());
        copy.m_items.add( itemCopy);
      }
      return copy;
    } catch (CloneNotSupportedException e) {
      // On failure the exception is logged and null is returned.
      LOG.catching( e);
    }
    return null;
  }

  @Override
  public void beginUpdate() {

  }

  @Override
  public void endUpdate() {

  }

  @Override
  public Series copySeries() {
    return copy();
  }

  // }i
}
