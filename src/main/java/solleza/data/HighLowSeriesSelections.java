/*
 * Tracks the selected items of a BaseSeries as a hash set of ChartData. select and isSelected turn
 * an index into the series item at that index, then add it to the set or look it up. Selection
 * therefore follows item equality rather than position, and no method here removes an item.
 */
package solleza.data;

import java.util.HashSet;
import java.util.Set;

import jutils.collection.ArrayCache;

public class HighLowSeriesSelections extends SeriesSelections<BaseSeries> {
    private Set<ChartData> selectedItems = new HashSet<>();

    public HighLowSeriesSelections(BaseSeries series)
    {
        super(series);
    }

    /**
     * Null items are skipped and return false; adding an item that is already held still returns
     * true.
     */
    public boolean addItem(ChartData dataItem)
    {
        if(dataItem != null) {
            selectedItems.add(dataItem);
        }
        return dataItem != null;
    }

    @Override
    public boolean select(int index)
    {
        final ChartData seriesItem = getSeries().getItem(index);
        return addItem(seriesItem);
    }

    @Override
    public boolean isSelected(int index)
    {
        final ChartData chartData = getSeries().getItem(index);
        return selectedItems.contains(chartData);
    }

    public Set<ChartData> getSelectedItems()
    {
        // Returns a copy, so callers cannot change the selection through it.
        return new HashSet<>(selectedItems);
    }

    @Override
    public boolean hasSelection()
    {
        return ArrayCache.isNotEmpty(selectedItems);
    }

    @Override
    public boolean isEmpty()
    {
        return selectedItems.isEmpty();
    }

    @Override
    public String toString()
    {
        return "HighLowDataSeriesSelections [m_selectedItems=" + selectedItems + "]";
    }

}
