/*
 * Holds a chart series as an in-memory list of SeriesPoint objects and answers every indexed
 * accessor by reading the point at that index. Name, scaler, price source and host come in through
 * the constructor, and only the scaler can be replaced afterwards. Subclasses reach the same list
 * through getPoints to add, update or clear points, so these accessors see their changes straight
 * away. The input price is always SOURCE_VALUE, the start time is always 0, and copy hands the
 * whole object to CloneUtils.
 */
package feature.algotrader;

import com.ib.support.indicator.DataSeriesScaler;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.IndicatorHost;
import com.ib.support.indicator.IndicatorSeriesBase;
import com.ib.support.indicator.InputPrice;
import com.ib.support.indicator.Series;

import java.util.ArrayList;
import java.util.logging.Level;

import jutils.pattern.CloneUtils;

public class AlgoDataSeries extends IndicatorSeriesBase implements Series, Cloneable {
    private final ArrayList<SeriesPoint> points = new ArrayList<>();

    /**
     * Returns the live backing list rather than a copy, so callers that add or remove points
     * change what size and the getters report.
     */
    protected ArrayList<SeriesPoint> getPoints() {
        return points;
    }

    private DataSeriesScaler scaler;

    @Override // IndicatorSeries
    public DataSeriesScaler getScaler() {
        return scaler;
    }


    public void setScaler( DataSeriesScaler scaler) {
        this.scaler = scaler;
    }


    @Override // IndicatorSeries
    public IndicatorContext getPriceSource() {
        return priceSource;
    }


    private final String name;

    @Override // IndicatorSeries
    public final String getName() {
        return name;
    }


    private final IndicatorContext priceSource;

    @Override // IndicatorSeries
    public InputPrice getInputPrice() {
        return InputPrice.SOURCE_VALUE;
    }


    public AlgoDataSeries( String name, DataSeriesScaler scaler, IndicatorContext priceSource, IndicatorHost anHost) {
        super(anHost);
        this.name = name;
        this.scaler = scaler;
        this.priceSource = priceSource;
    }


    @Override // IndicatorSeries
    public int size() {
        return points.size();
    }


    @Override
    public long getTime(int index) {
        // Like every per-index getter here, this throws IndexOutOfBoundsException from the list
        // for an index outside 0..size()-1, so callers should check isValidIndex first.
        return points.get( index).getTime();
    }


    @Override
    public double getValue(int index) {
        return points.get( index).getValue();
    }


    @Override
    public double getOpen(int index) {
        return points.get( index).getOpen();
    }


    @Override
    public double getHigh(int index) {
        return points.get( index).getHigh();
    }


    @Override
    public double getLow(int index) {
        return points.get( index).getLow();
    }


    @Override
    public double getLast(int index) {
        return points.get( index).getLast();
    }


    @Override
    public double getClose(int index) {
        return points.get( index).getClose();
    }


    @Override
    public double getVolume(int index) {
        return points.get( index).getVolume();
    }


    @Override
    public double getAveragePrice(int index) {
        return points.get( index).getAveragePrice();
    }


    @Override public boolean isValidIndex(int index) {
        // Valid indexes run from 0 to size()-1, so on an empty series every index, including 0, is
        // rejected.
        if (index >= size() || index < 0) {
            return false;
        }

        return true;
    }


    @Override
    public long getStartTime() {
        return 0;
    }


    /** debug */
    @Override // Series
    public void appendDebugInfo( StringBuilder sb, Level logLevel) {
        // Appends the list's toString, which lists each point in turn.
        sb.append( points);
    }


    @Override // Series
    public Series copy() {
        return CloneUtils.copy( this);
    }

}
