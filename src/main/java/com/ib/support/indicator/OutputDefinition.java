package com.ib.support.indicator;

/**
 * An output band together with the index of the output series it is drawn from.
 */
public class OutputDefinition extends OutputDescriptor
{
    private int index;

    public OutputDefinition(LocalizedName name)
    {
        super(name);
    }

    /** Index of the output series the band is drawn from. */
    public int getIndex()
    {
        return index;
    }

    public OutputDefinition setIndex(int index)
    {
        this.index = index;
        return this;
    }

    /** Sets how the band is drawn. */
    public OutputDefinition setType(OutputDescriptor.OutputType type)
    {
        setOutputType(type);
        return this;
    }
}
