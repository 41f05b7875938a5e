package belvalio.chart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jclient.DataRecord;

/**
 * One column of chart data: the records it holds, in the order they were added. A basket table
 * takes them over with addAllChartItems, one row per record.
 */
public class IndicativeDataColumn
{
    private final String name;
    private final List<DataRecord> items = new ArrayList<>();

    public IndicativeDataColumn(String name)
    {
        this.name = name;
    }

    public IndicativeDataColumn(String name, Collection<? extends DataRecord> records)
    {
        this(name);
        items.addAll(records);
    }

    public String getName()
    {
        return name;
    }

    public synchronized void addItem(DataRecord record)
    {
        items.add(record);
    }

    public synchronized boolean removeItem(DataRecord record)
    {
        return items.remove(record);
    }

    public synchronized int getItemCount()
    {
        return items.size();
    }

    /** The records of the column in order; a snapshot, so the column may change while it is read. */
    public synchronized Iterator<DataRecord> itemIterator()
    {
        return Collections.unmodifiableList(new ArrayList<>(items)).iterator();
    }
}
