package scanner;

import scanner.filter.AbstractFilter;

/**
 * Where scanner parameters are used. The context decides which instruments, scan types and
 * filters a parameter response keeps, and whether restricted entries are kept and shown with
 * their access level (access mode) or removed.
 */
public enum ScanParametersContext
{
    /** The classic scanner window. */
    Default( false ),
    /** Every entry, e.g. for the default tickers and cached catalogs. */
    All( true ),
    /** The scanner of the mosaic layout, which runs on the cloud scan service. */
    MosaicScanner( true );

    private final boolean accessMode;

    ScanParametersContext( boolean accessMode )
    {
        this.accessMode = accessMode;
    }

    /** The context, or Default where none is given. */
    public static ScanParametersContext notNull( ScanParametersContext context )
    {
        return context == null ? Default : context;
    }

    /** True where restricted entries stay and carry their access level instead of being removed. */
    public boolean useAccessMode()
    {
        return accessMode;
    }

    /** True where the item can't be used in this context: the cloud scan lacks some items. */
    public boolean restricts( ScannerListItem item )
    {
        return this == MosaicScanner && item.isCloudScanNotSupported();
    }

    /** True where the filter can't be used here: the classic scanner lacks the new-scan-only filters. */
    public boolean restricts( AbstractFilter filter )
    {
        return this == Default && filter.isNscanOnly();
    }
}
