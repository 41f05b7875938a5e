package scanner;

import scanner.filter.FilterContainer;

/**
 * What the filter panels of a scanner work against: the scan settings they edit, the scan type
 * chosen, and the look of the window hosting them.
 */
public interface ScannerContext {

    /** The settings of the scan, whose advanced filter the panels edit. */
    ScanConfig getScanConfig();

    /** The scan type currently chosen. */
    default ScanType getScanType() {
        ScanConfig config = getScanConfig();
        return config == null ? null : config.getScanType();
    }

    /** The scan the filters are checked for: the settings of the scan. */
    default ScanConfig getRequest() {
        return getScanConfig();
    }

    /** The definition of the scan, telling e.g. its scanner type: the settings of the scan. */
    default ScanConfig getDefinition() {
        return getScanConfig();
    }

    /** Whether the hosting window uses the modern theme. */
    boolean isModernTheme();

    /** Whether the scanner sits in a mosaic tab rather than its own window. */
    boolean isMosaicTab();

    /** The scan parameters the scanner's filters come from. */
    ScanParameterResponse getScanParameterResponse();

    /** Where the layouts of the filter panels come from: the scan parameters. */
    default ScanParameterResponse getLayoutManager() {
        return getScanParameterResponse();
    }

    /** Adds a filter panel to those that edit this scanner's filter. */
    void register(FilterContainer panel);

    /** The settings waiting to be scanned, e.g. those restored with the window. */
    ScanConfig getPendingConfig();

    /** Shows the settings again: the panels rebuilt when asked, else refreshed. */
    void refresh(boolean rebuild);

    /** Runs the scan again with the current settings. */
    void onRefresh();

    /** Scans the instrument from now on; true when that schedules a scan. */
    boolean applyInstrument(Instrument instrument);
}
