package feature.description;

import java.util.Arrays;

import trader.common.tag.Tag;

/**
 * A section of a description: a titled group of entries laid out in columns, or flat, and the
 * source its values came from.
 */
public class BaseOrderSetting implements SeriesEntry {

    private final Tag tag;
    private final SeriesEntry[] entries;
    private final Object source;
    private final boolean flat;
    private final int columnCount;
    private Object context;

    public BaseOrderSetting(Tag tag, SeriesEntry[] entries, Object source, boolean flat, int columnCount) {
        this.tag = tag;
        this.entries = entries == null ? new SeriesEntry[0] : entries;
        this.source = source;
        this.flat = flat;
        this.columnCount = columnCount;
    }

    @Override
    public Tag getTag() {
        return tag;
    }

    /** The section itself and its own entries are shown in it. */
    @Override
    public boolean accepts(AccountChangeListener entry) {
        return entry == this || Arrays.asList(entries).contains(entry);
    }

    /** Passes the context on to the section's entries. */
    @Override
    public void setContext(Object context) {
        this.context = context;
        for (SeriesEntry entry : entries) {
            entry.setContext(context);
        }
    }

    public Object getContext() {
        return context;
    }

    public SeriesEntry[] getEntries() {
        return entries;
    }

    /** Where the section's values came from, e.g. a ratios source; null when none. */
    public Object getSource() {
        return source;
    }

    /** A flat section lists its entries under one another instead of in columns. */
    public boolean isFlat() {
        return flat;
    }

    public int getColumnCount() {
        return columnCount;
    }
}
