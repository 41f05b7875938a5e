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
    private volatile Object source;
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
        boolean changed = this.context != context;
        this.context = context;
        for (SeriesEntry entry : entries) {
            entry.setContext(context);
        }
        if (changed) {
            subscribeIfReady();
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

    /** Fills the section's values in; set while the section has no source yet. */
    private EventTypeMapping listener;

    /**
     * Has the section's ratios asked for through the mapping: for the contract of the context the
     * section is shown in, at once when it is known, else when the section is given one. A null
     * mapping stops filling the section in.
     */
    public void setListener(EventTypeMapping mapping) {
        this.listener = mapping;
        subscribeIfReady();
    }

    /** The mapping the section's ratios are asked for through; null when none. */
    public EventTypeMapping getListener() {
        return listener;
    }

    /** The ratios received for the section: they become its source. */
    public void setRatios(feature.company.ratios.RatingsSource ratios) {
        this.source = ratios;
    }

    private void subscribeIfReady() {
        EventTypeMapping mapping = listener;
        jclient.Contract2 contract = context instanceof jclient.Contract2 ? (jclient.Contract2) context : null;
        if (mapping != null && source == null && !jclient.Contract2.isNull(contract)) {
            mapping.subscribe(this, contract);
        }
    }

    /** A flat section lists its entries under one another instead of in columns. */
    public boolean isFlat() {
        return flat;
    }

    public int getColumnCount() {
        return columnCount;
    }
}
