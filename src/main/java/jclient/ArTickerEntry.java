package jclient;

import java.util.ArrayList;
import java.util.Collection;

/** The saved rows of a watchlist page, in page order. */
public class ArTickerEntry extends ArrayList<TickerEntry> {

    private static final long serialVersionUID = 1L;

    public ArTickerEntry() {
    }

    public ArTickerEntry( Collection<? extends TickerEntry> entries) {
        super( entries);
    }

    /** The entry at the index, or null outside the list. */
    public TickerEntry getAt( int index) {
        return index >= 0 && index < size() ? get( index) : null;
    }
}
