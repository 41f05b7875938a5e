package com.ib.indicators.basic;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ib.support.indicator.ChartStateListener;
import com.ib.support.indicator.DataSeriesScaler;
import com.ib.support.indicator.IndexTimeListener;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;

import solleza.freechartbridge.Recalculable;

/**
 * The input series of an algorithm, with short accessors for the bar prices. Reads go to the
 * wrapped series; an index out of range reads Double.MAX_VALUE.
 */
public class AlgorithmInput implements Series
{
    private final Series series;
    private final Chart chart = new Chart();
    private final TimeIndex timeIndex = new TimeIndex();

    public AlgorithmInput(Series series)
    {
        this.series = series;
    }

    /** The chart the input is shown on, with the listeners told when its state changes. */
    public Chart getChart()
    {
        return chart;
    }

    /** The bar times of the input, with the computations that follow them. */
    public TimeIndex getTimeIndex()
    {
        return timeIndex;
    }

    /** The series this view reads. */
    public Series getSeries()
    {
        return series;
    }

    @Override
    public String getName()
    {
        return series.getName();
    }

    @Override
    public int size()
    {
        return series.size();
    }

    @Override
    public long getTime(int index)
    {
        return series.getTime(index);
    }

    @Override
    public double getValue(int index)
    {
        return series.getValue(index);
    }

    @Override
    public double getOpen(int index)
    {
        return series.getOpen(index);
    }

    @Override
    public double getHigh(int index)
    {
        return series.getHigh(index);
    }

    @Override
    public double getLow(int index)
    {
        return series.getLow(index);
    }

    @Override
    public double getClose(int index)
    {
        return series.getClose(index);
    }

    @Override
    public double getVolume(int index)
    {
        return series.getVolume(index);
    }

    @Override
    public double getPrice(int index)
    {
        return series.getPrice(index);
    }

    @Override
    public DataSeriesScaler getScaler()
    {
        return series.getScaler();
    }

    @Override
    public IndicatorContext getDataInfo()
    {
        return series.getDataInfo();
    }

    @Override
    public Series copy()
    {
        return new AlgorithmInput(series.copy());
    }

    /** The value at index, or Double.MAX_VALUE out of range. */
    public double valueAt(int index)
    {
        return isValidIndex(index) ? getValue(index) : Double.MAX_VALUE;
    }

    /** The input value at index; the same as {@link #valueAt(int)}. */
    public double priceAt(int index)
    {
        return valueAt(index);
    }

    /** The bar time at index, or Long.MAX_VALUE out of range. */
    public long timeAt(int index)
    {
        return isValidIndex(index) ? getTime(index) : Long.MAX_VALUE;
    }

    public double open(int index)
    {
        return isValidIndex(index) ? getOpen(index) : Double.MAX_VALUE;
    }

    public double high(int index)
    {
        return isValidIndex(index) ? getHigh(index) : Double.MAX_VALUE;
    }

    public double low(int index)
    {
        return isValidIndex(index) ? getLow(index) : Double.MAX_VALUE;
    }

    public double close(int index)
    {
        return isValidIndex(index) ? getClose(index) : Double.MAX_VALUE;
    }

    @Override
    public String toString()
    {
        return "AlgorithmInput[" + series + "]";
    }

    /** Listeners kept in registration order; safe to change while they are told. */
    public static class ListenerList<L>
    {
        private final List<L> listeners = new CopyOnWriteArrayList<>();

        /** Adds the listener unless it is there already. */
        public void add(L listener)
        {
            if (listener != null && !listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }

        public void remove(L listener)
        {
            listeners.remove(listener);
        }

        public boolean contains(L listener)
        {
            return listeners.contains(listener);
        }

        public List<L> getListeners()
        {
            return listeners;
        }
    }

    /** State of the chart the input belongs to. */
    public class Chart
    {
        private final ListenerList<ChartStateListener> stateListeners = new ListenerList<>();

        public ListenerList<ChartStateListener> getStateListeners()
        {
            return stateListeners;
        }

        /** Tells every state listener that the chart state changed. */
        public void fireStateChanged()
        {
            for (ChartStateListener listener : stateListeners.getListeners())
            {
                listener.onChartStateChange();
            }
        }
    }

    /** Computations that follow the bar times of the input. */
    public class TimeIndex
    {
        private final TimeListeners listeners = new TimeListeners();

        public TimeListeners getListeners()
        {
            return listeners;
        }

        /** Tells every computation to compute again, as after the bars were reloaded. */
        public void fireRecalculate()
        {
            for (Recalculable listener : listeners.getListeners())
            {
                listener.recalculate();
            }
        }
    }

    /** The computations registered on the time index. */
    public class TimeListeners extends ListenerList<Recalculable>
    {
        /**
         * Has the other registered computations compute again, then passes every bar of the input
         * to listener, ending with onEnd. The origin has already recomputed itself.
         */
        public void refresh(Recalculable origin, IndexTimeListener listener)
        {
            for (Recalculable other : getListeners())
            {
                if (other != origin)
                {
                    other.recalculate();
                }
            }
            if (listener != null)
            {
                listener.onStart();
                for (int i = 0; i < size(); i++)
                {
                    listener.onPoint(i, getTime(i));
                }
                listener.onEnd();
            }
        }
    }
}
