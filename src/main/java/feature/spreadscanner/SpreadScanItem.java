package feature.spreadscanner;

/**
 * A row of a spread scan result that the user can pick: tables hand such rows to the scan view to
 * select, and the quote details and combo windows keep the picked one.
 */
public interface SpreadScanItem {
}
