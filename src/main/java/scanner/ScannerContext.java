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

    /** Whether the hosting window uses the modern theme. */
    boolean isModernTheme();

    /** Whether the scanner sits in a mosaic tab rather than its own window. */
    boolean isMosaicTab();

    /** The scan parameters the scanner's filters come from. */
    ScanParameterResponse getScanParameterResponse();

    /** Adds a filter panel to those that edit this scanner's filter. */
    void register(FilterContainer panel);
}
