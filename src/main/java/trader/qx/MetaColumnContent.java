package trader.qx;

import java.io.Serializable;

import jclient.ArTickerEntry;

/** One column (sheet) of a quote matrix: its rows of ticker entries. */
public class MetaColumnContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArTickerEntry entries = new ArTickerEntry();

    public ArTickerEntry getEntries() {
        return entries;
    }

    public void setEntries(ArTickerEntry entries) {
        this.entries = entries != null ? entries : new ArTickerEntry();
    }

    /** A copy whose entry list can change apart from this one's. */
    public MetaColumnContent copy() {
        MetaColumnContent c = new MetaColumnContent();
        c.setEntries(new ArTickerEntry(entries));
        return c;
    }
}
