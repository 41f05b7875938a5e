package scanner;

/**
 * Told of the scan responses the scanner registry receives.
 */
public interface ScanListener {

    void onScanResponse(ScanResponse response);
}
