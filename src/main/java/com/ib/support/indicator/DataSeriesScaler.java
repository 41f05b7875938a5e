package com.ib.support.indicator;

/**
 * The price and volume ranges a series is drawn against.
 */
public class DataSeriesScaler
{
    private static final DataSeriesScaler DEFAULT = new DataSeriesScaler(
            new DataScale(-Double.MAX_VALUE, Double.MAX_VALUE), new VolumeScale(0, Double.MAX_VALUE));

    private final DataScale dataScale;
    private final VolumeScale volumeScale;

    public DataSeriesScaler(DataScale dataScale, VolumeScale volumeScale)
    {
        this.dataScale = dataScale;
        this.volumeScale = volumeScale;
    }

    /** Unbounded ranges. */
    public static DataSeriesScaler getDefault()
    {
        return DEFAULT;
    }

    public DataScale getDataScale()
    {
        return dataScale;
    }

    public VolumeScale getVolumeScale()
    {
        return volumeScale;
    }

    /** Clamps a price into the data range. */
    public double scaleValue(double value)
    {
        return Math.max(dataScale.getMin(), Math.min(dataScale.getMax(), value));
    }

    /** Clamps a volume into the volume range. */
    public double scaleVolume(double volume)
    {
        return Math.max(volumeScale.getMin(), Math.min(volumeScale.getMax(), volume));
    }

    @Override
    public String toString()
    {
        return "DataSeriesScaler[data=" + dataScale + ", volume=" + volumeScale + "]";
    }
}
