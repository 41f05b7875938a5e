package com.ib.support.indicator;

/**
 * The line output of a moving average over a number of bars, named after that number.
 */
public class OutputSpec extends OutputDescriptor
{
    private final int period;

    public OutputSpec(int period)
    {
        super("MA(" + period + ")");
        this.period = period;
    }

    /** Bars the average is taken over. */
    public int getPeriod()
    {
        return period;
    }

    @Override
    public OutputSpec setRenderOrder(int renderOrder)
    {
        super.setRenderOrder(renderOrder);
        return this;
    }

    @Override
    public OutputSpec setOutputType(OutputDescriptor.OutputType outputType)
    {
        super.setOutputType(outputType);
        return this;
    }
}
