package com.ib.indicators.basic;

import com.ib.indicators.BandOutputs;
import com.ib.support.indicator.CalcContext;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.WindowedIndicator;

import solleza.indicator.IndicatorDescriptor;

/**
 * Base of the indicator algorithms that compute one value per input bar and store it in their
 * first output series at the bar's time.
 * <p>
 * Subclasses name their hooks differently; each hook of a group forwards to the next one, so a
 * subclass overrides the one name it uses:
 * <ul>
 * <li>settings from a chart period: newSettings, createSettings, buildParams, createValues,
 * createContext, readParameters, getSettings(ChartPeriod);</li>
 * <li>set up after binding: init, configure, initIndicator, onInitialize, initialize, setup, setUp,
 * onSeriesUpdated;</li>
 * <li>value of a bar: calculate, computeValue, compute, valueAt, computeAt;</li>
 * <li>warm-up bars: getLookback, getRequiredBars, warmupPeriod.</li>
 * </ul>
 *
 * @param <T> the settings the algorithm runs with
 */
public abstract class BasicAlgorithm<T> implements WindowedIndicator<T>
{
    private static final Series[] NO_INPUTS = new Series[0];
    private static final IndexedSeries[] NO_OUTPUTS = new IndexedSeries[0];

    private CalcContext context;
    private IndicatorDescriptor descriptor;
    private T settings;
    private Series[] inputs = NO_INPUTS;
    private IndexedSeries[] outputs = NO_OUTPUTS;
    private AlgorithmInput input;
    private boolean initialized;
    /** Set while start runs the set-up hooks. */
    private boolean starting;
    /** Decimals the values are rounded to; Integer.MIN_VALUE leaves them unrounded. */
    private int decimals = Integer.MIN_VALUE;
    /** Last input bar computed, -1 before the first. */
    private int lastComputed = -1;
    private final Results results = new Results();

    protected BasicAlgorithm()
    {
    }

    protected BasicAlgorithm(CalcContext context)
    {
        this.context = context;
    }

    /**
     * Reads the settings from the period and binds the algorithm to its series.
     */
    public void start(IndicatorDescriptor descriptor, CalcContext context, ChartPeriod period, Series[] inputs,
            IndexedSeries[] outputs)
    {
        this.descriptor = descriptor;
        this.context = context;
        start(newSettings(period), inputs, outputs);
    }

    /**
     * Binds the algorithm to its settings, input and output series and runs the set-up hook.
     */
    public void start(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        this.settings = settings;
        this.inputs = inputs != null ? inputs.clone() : NO_INPUTS;
        this.outputs = outputs != null ? outputs.clone() : NO_OUTPUTS;
        this.input = this.inputs.length > 0 && this.inputs[0] != null ? new AlgorithmInput(this.inputs[0]) : null;
        lastComputed = -1;
        starting = true;
        try
        {
            init(settings, this.inputs, this.outputs);
        }
        finally
        {
            starting = false;
        }
        initialized = true;
    }

    /** Binds to one input and one output series. */
    public void bindSeries(T settings, Series input, IndexedSeries output)
    {
        start(settings, new Series[] { input }, new IndexedSeries[] { output });
    }

    /** Binds to one input and one output series with settings of length bars. */
    public void bind(int length, Series input, IndexedSeries output)
    {
        ChartPeriod period = new ChartPeriod(getClass().getName());
        period.putInt(BandOutputs.LENGTH_KEY, length);
        bindSeries(newSettings(period), input, output);
    }

    /** Binds to one input and one output series with settings of length bars. */
    public void init(Series input, IndexedSeries output, int length)
    {
        bind(length, input, output);
    }

    /** Reads the settings from period and binds the algorithm to its series. */
    @Override
    public void configure(ChartPeriod period, Series[] inputs, IndexedSeries[] outputs)
    {
        start(newSettings(period), inputs, outputs);
    }

    /** Binds to one input and one output series. */
    public void init(T settings, Series input, IndexedSeries output)
    {
        bindSeries(settings, input, output);
    }

    /** Binds to one input and one output series. */
    public void setup(T settings, Series input, IndexedSeries output)
    {
        bindSeries(settings, input, output);
    }

    /** Binds to one input and one output series. */
    public void setUp(T settings, Series input, IndexedSeries output)
    {
        bindSeries(settings, input, output);
    }

    // settings from a chart period

    protected T newSettings(ChartPeriod period)
    {
        return createSettings(period);
    }

    protected T createSettings(ChartPeriod period)
    {
        return buildParams(period);
    }

    protected T buildParams(ChartPeriod period)
    {
        return createValues(period);
    }

    protected T createValues(ChartPeriod period)
    {
        return createContext(period);
    }

    protected T createContext(ChartPeriod period)
    {
        return readParameters(period);
    }

    protected T readParameters(ChartPeriod period)
    {
        return getSettings(period);
    }

    /** Without an override the settings bound last are kept. */
    protected T getSettings(ChartPeriod period)
    {
        return settings;
    }

    // set up after binding

    /** Called while binding, runs the set-up hooks; called on its own, binds the algorithm. */
    protected void init(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        if (!starting)
        {
            start(settings, inputs, outputs);
            return;
        }
        configure(settings, inputs, outputs);
    }

    protected void configure(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        initIndicator(settings, inputs, outputs);
    }

    protected void initIndicator(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        onInitialize(settings, inputs, outputs);
    }

    protected void onInitialize(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        initialize(settings, inputs, outputs);
    }

    /** Called while binding, runs the set-up hooks; called on its own, binds the algorithm. */
    public void initialize(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        if (!starting)
        {
            start(settings, inputs, outputs);
            return;
        }
        setup(settings, inputs, outputs);
    }

    protected void setup(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        setUp(settings, inputs, outputs);
    }

    protected void setUp(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
        onSeriesUpdated(settings, inputs, outputs);
    }

    /** Algorithms that keep nothing beyond the bound series set nothing up. */
    protected void onSeriesUpdated(T settings, Series[] inputs, IndexedSeries[] outputs)
    {
    }

    // value of a bar

    /** The value of input bar index, Double.MAX_VALUE when there is none. */
    public double calculate(int index)
    {
        return computeValue(index);
    }

    public double computeValue(int index)
    {
        return compute(index);
    }

    public double compute(int index)
    {
        return valueAt(index);
    }

    public double valueAt(int index)
    {
        return computeAt(index);
    }

    /** Without a formula of its own the algorithm passes its input through. */
    public double computeAt(int index)
    {
        return input != null ? input.valueAt(index) : Double.MAX_VALUE;
    }

    // warm-up bars

    @Override
    public int getLookback()
    {
        return getRequiredBars();
    }

    public int getRequiredBars()
    {
        return warmupPeriod();
    }

    /** Without an override every bar has a value of its own. */
    public int warmupPeriod()
    {
        return 0;
    }

    @Override
    public int getSkipBars()
    {
        return getLookback();
    }

    /** Bars the output is shifted by against the input; none by default. */
    public int getRequiredOffset()
    {
        return 0;
    }

    @Override
    public int getOffset()
    {
        return getRequiredOffset();
    }

    /** True when input bar index lies within the input and has its warm-up bars before it. */
    public boolean isReady(int index)
    {
        int start = getStartIndex();
        return input != null && start >= 0 && index - getLookback() >= start && index < input.size();
    }

    /** Index on the plot of input bar x: the bar is computed and stored, -1 without a value. */
    public int toPlotIndex(int x)
    {
        return update(x);
    }

    /** The last input bar whose value depends on input bar i; by default bar i itself. */
    public int getDependentIndex(int i)
    {
        return i;
    }

    /**
     * Computes input bar index and stores its value in the first output.
     *
     * @return the output index written, or -1 when the bar has no value
     */
    public int update(int index)
    {
        return indexAt(index);
    }

    /** Computes input bar index and stores its value; the output index, or -1 without a value. */
    public int indexAt(int index)
    {
        double value = calculate(index);
        lastComputed = Math.max(lastComputed, index);
        return resultIndex(index, value);
    }

    /** Computes input bar index and stores its value; the output index, or -1 without a value. */
    @Override
    public int getValue(int index)
    {
        return update(index);
    }

    /** Stores value for input bar index; the output index, or -1 for a value that is not set. */
    public int indexFor(int index, double value)
    {
        return resultIndex(index, value);
    }

    /** Stores the value of input bar index; the output index, or -1 for a value that is not set. */
    protected int resultIndex(int index, double value)
    {
        if (!Series.isDefinedValue(value))
        {
            return -1;
        }
        return storeOutput(index, roundValue(value));
    }

    /** Stores value in the first output at the time of input bar index. */
    protected int storeOutput(int index, double value)
    {
        return storeValue(getOutput(), index, value);
    }

    /** Stores value in series at the time of input bar index; -1 when that bar does not exist. */
    protected int storeValue(IndexedSeries series, int index, double value)
    {
        if (series == null || input == null || !input.isValidIndex(index))
        {
            return -1;
        }
        return series.addValue(true, input.getTime(index), value);
    }

    /**
     * First and last input bar to compute, from the bar from on: the first bar holding a value (or
     * from, when later) and the last bar; both are -1 without input.
     */
    protected int[] getRelevantIndexes(int from)
    {
        if (input == null || input.size() == 0 || input.getFirstIndex() < 0)
        {
            return new int[] { -1, -1 };
        }
        int start = Math.max(from, input.getFirstIndex());
        return new int[] { Math.min(start, input.size() - 1), input.size() - 1 };
    }

    @Override
    public void recalculate()
    {
        reset();
        int size = input != null ? input.size() : 0;
        for (int i = 0; i < size; i++)
        {
            update(i);
        }
    }

    /** Computes the bars added since the last run; the last bar computed is done again. */
    @Override
    public void refresh()
    {
        int size = input != null ? input.size() : 0;
        for (int i = Math.max(0, lastComputed); i < size; i++)
        {
            update(i);
        }
    }

    @Override
    public void reset()
    {
        lastComputed = -1;
        for (IndexedSeries output : outputs)
        {
            if (output != null)
            {
                output.clear();
            }
        }
    }

    @Override
    public void destroy()
    {
        reset();
        initialized = false;
    }

    /** True once the algorithm is bound to its series and set up, until destroyed. */
    /** Bars of the bound settings when they hold a window length, otherwise the default length. */
    public int getPeriodSetting()
    {
        return settings instanceof BandOutputs ? ((BandOutputs) settings).getPeriod() : BandOutputs.DEFAULT_LENGTH;
    }

    /** True while the set-up hooks run. */
    protected boolean isStarting()
    {
        return starting;
    }

    public boolean isBound()
    {
        return initialized;
    }

    public void setDecimals(int decimals)
    {
        this.decimals = decimals;
    }

    public int getDecimals()
    {
        return decimals;
    }

    private double roundValue(double value)
    {
        if (decimals == Integer.MIN_VALUE || decimals < 0)
        {
            return value;
        }
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }

    // bound state

    @Override
    public T getSettings()
    {
        return settings;
    }

    public CalcContext getContext()
    {
        return context;
    }

    protected void setContext(CalcContext context)
    {
        this.context = context;
    }

    @Override
    public IndicatorDescriptor getDescriptor()
    {
        return descriptor;
    }

    @Override
    public Series[] getInputs()
    {
        return inputs.clone();
    }

    @Override
    public IndexedSeries[] getOutputs()
    {
        return outputs.clone();
    }

    /** The first input series. */
    public AlgorithmInput getInput()
    {
        return input;
    }

    public AlgorithmInput getSeries()
    {
        return input;
    }

    /** The first input series as bound. */
    public Series getInputSeries()
    {
        return inputs.length > 0 ? inputs[0] : null;
    }

    public Series getPriceSeries()
    {
        return input;
    }

    /** Input series i, or null when there is none. */
    public Series getInputSeries(int i)
    {
        return i >= 0 && i < inputs.length ? inputs[i] : null;
    }

    /** The first output series. */
    public IndexedSeries getOutput()
    {
        return getOutputSeries(0);
    }

    public IndexedSeries getOutputSeries()
    {
        return getOutputSeries(0);
    }

    public IndexedSeries getResultSeries()
    {
        return getOutputSeries(0);
    }

    /** Output series i, or null when there is none. */
    public IndexedSeries getOutputSeries(int i)
    {
        return i >= 0 && i < outputs.length ? outputs[i] : null;
    }

    /** The named series holding intermediate results, children of the first output. */
    public Results getResults()
    {
        return results;
    }

    /** Named child series of the first output, created on first use. */
    public class Results
    {
        public IndexedSeries get(String name)
        {
            IndexedSeries output = getOutput();
            return output != null ? output.getChild(name) : null;
        }
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + settings + "]";
    }
}
