package jclient;

/** How a page shows its rows: as a quote matrix, with drill-down into rows, from snapshots of market data. */
public class BlotterViewSettings {

    private volatile boolean quoteMatrix;
    private volatile boolean drillDownEnabled = true;
    private volatile boolean snapshot;
    private volatile boolean editable = true;
    private volatile boolean acceptsTickers = true;
    private volatile boolean restricted;

    /** Whether the page is restricted: layouts made from its settings are restricted too. */
    public boolean isRestricted() { return restricted; }
    public void setRestricted( boolean restricted) { this.restricted = restricted; }

    private final java.util.Set<Integer> options = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Whether the numbered option of the page (e.g. a grouping mode) is switched on. */
    public boolean hasOption( int option) { return options.contains( option); }
    public void setOption( int option, boolean on) { if ( on) options.add( option); else options.remove( option); }

    /** Whether the user may change the page's rows. */
    public boolean isEditable() { return editable; }
    public void setEditable( boolean editable) { this.editable = editable; }

    /** Whether tickers may be added to the page from other windows. */
    public boolean acceptsTickers() { return acceptsTickers; }
    public void setAcceptsTickers( boolean accepts) { this.acceptsTickers = accepts; }

    /** The page lays its quotes out as a matrix, with the row indicators shown. */
    public boolean isQuoteMatrix() { return quoteMatrix; }
    public void setQuoteMatrix( boolean quoteMatrix) { this.quoteMatrix = quoteMatrix; }

    /** A click on a row's expander opens the rows under it. */
    public boolean isDrillDownEnabled() { return drillDownEnabled; }
    public void setDrillDownEnabled( boolean enabled) { this.drillDownEnabled = enabled; }

    /** The page's columns ask for market data snapshots rather than streaming data. */
    public boolean prefersSnapshot() { return snapshot; }
    public void setSnapshot( boolean snapshot) { this.snapshot = snapshot; }

    /** Whether an option series may add all its options to the page as rows: pages that take tickers and may be edited. */
    public boolean isAddAllOptionsSupported() { return editable && acceptsTickers; }
}
