/*
 * Base for selection sets over a data series: it keeps the series and leaves selecting, lookup by
 * index and emptiness to subclasses.
 */
package solleza.data;

public abstract class SeriesSelections<TDataSeries extends solleza.misc.DataSeries> {
    private final TDataSeries series;

    protected final TDataSeries getSeries()
    {
        return series;
    }

    public SeriesSelections(TDataSeries series)
    {
        this.series = series;
    }

    public abstract boolean isSelected(int index);

    public abstract boolean select(int index);

    public abstract boolean hasSelection();

    public abstract boolean isEmpty();
}
