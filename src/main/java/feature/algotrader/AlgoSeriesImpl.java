/*
 * Adds the indexed-series operations to AlgoDataSeries while keeping the point list in search
 * order. addValue locates a time by binary search, then either overwrites the matching point or
 * inserts a new one at the right place. Decorations are kept apart from the points in a
 * DecorationRegistry keyed by time. Several interface methods only log "not implemented" and
 * return 0 or null. copy duplicates the series with its points, while copyAs builds a new empty
 * series that shares the price source and host.
 */
package feature.algotrader;

import com.ib.support.indicator.DataSeriesScaler;
import com.ib.support.indicator.DecorationRegistry;
import com.ib.support.indicator.IOutputSeries.Decoration;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.IndicatorHost;
import com.ib.support.indicator.Series;

import java.util.Collections;

import jutils.pattern.CloneUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlgoSeriesImpl extends AlgoDataSeries implements IndexedSeries, Cloneable {
    private static final Logger LOG = LogManager.getLogger( AlgoSeriesImpl.class);

    private final DecorationRegistry seriesCache = new DecorationRegistry();


    @Override // IndexedSeries
    public void beginUpdate() {
        // nop
    }


    @Override // IndexedSeries
    public void endUpdate() {
        // nop
    }


    @Override // IndexedSeries
    public long getEndTime() {
        return 0;
    }


    public AlgoSeriesImpl( String theName, DataSeriesScaler theScaler, IndicatorContext theValueSource, IndicatorHost host) {
        super( theName, theScaler, theValueSource, host);
    }


    @Override // IndexedSeries
    public void clear() {
        getPoints().clear();
    }


    @Override // IndexedSeries
    public int addValue( boolean contains, long time, boolean setCompBit, double value) {
        // The setCompBit flag is dropped and the call goes to the three-argument form.
        return addValue( contains, time, value);
    }


    /** Sets the value of the point at the given time, inserting a new point in time order if there is none. */
    @Override // IndexedSeries
    public int addValue( boolean mayContain, long time, double value) {
        // The probe carries only the time and is passed to binarySearch against the point list, so
        // the list has to stay ordered the way SeriesPoint compares; that order holds as long as
        // points enter only through this method.
        SeriesPoint searchValue = new SeriesPoint( time);
        int index = Collections.binarySearch( getPoints(), searchValue);
        int insertPoint = index;
        if (index >= 0) {
            getPoints().get( index).setValue( value);
        }
        else {
            searchValue.setValue( value);
            // A miss returns minus the insertion point minus one, so a result of -3 means the new
            // point goes in at index 2; a hit overwrites the value in place and adds nothing.
            insertPoint = -index - 1;
            getPoints().add( insertPoint, searchValue);
        }
        // Returns the index of the point written, whether it was overwritten or inserted;
        // mayContain is ignored.
        return insertPoint;
    }


    @Override // IndexedSeries
    public int updateValue( boolean b, long time, double value) {
        LOG.warn( "not implemented");
        return 0;
    }


    @Override // IndexedSeries
    public int move( int sourceIndex, int destIndex) {
        LOG.warn( "not implemented");
        return 0;
    }


    @Override // IndexedSeries
    public void addDecoration( long time, Decoration decor) {
        seriesCache.addDecoration( time, decor);
    }


    @Override // IndexedSeries
    public int removeRange( long time1, long time2) {
        LOG.warn( "not implemented");
        return 0;
    }


    @Override // IndexedSeries
    public void insertSeries( int index, Series series) {
        LOG.warn( "not implemented");
    }


    @Override // IndexedSeries
    public Series getBaseSeries() {
        LOG.warn( "not implemented");
        return null;
    }


    @Override // IndexedSeries
    public int getBaseIndex() {
        LOG.warn( "not implemented");
        return 0;
    }


    @Override // IndexedSeries
    public IndexedSeries copyIndexed() {
        // Returns a full copy of this series, points included.
        return copy();
    }


    @Override // IndexedSeries
    public double getValueAtOrBefore( int index) {
        // Double.MAX_VALUE marks "no value", so it is also the result for an out-of-range index or
        // when no usable value is found.
        double value = Double.MAX_VALUE;
        // determine first non-null price at or before passed index
        for (int i = index; isValidIndex( i) && i >= 0; i--) {
            if (value == Double.MAX_VALUE) { // no value yet
                value = getPoints().get( i).getValue();
            } else {
                break;
            }
        }
        return value;
    }


    @Override // IndexedSeries
    public long findTime( long reqTime) {
        LOG.warn( "not implemented");
        return 0;
    }


    @Override // IndexedSeries
    public AlgoSeriesImpl copy() {
        return CloneUtils.copy( this);
    }


    @Override // IndexedSeries
    public IndexedSeries copyAs( String newName, DataSeriesScaler newScaler) {
        // The new series starts with no points and takes only the price source and host from this
        // one.
        return new AlgoSeriesImpl( newName, newScaler, getPriceSource(), getHost());
    }
}
