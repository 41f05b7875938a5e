package scanner;

/**
 * Takes over a scan result whose row has no instrument yet: resolves the contract the scan named
 * and gives the row its instrument once it is known.
 */
public interface ComplexSelectionCallback {

    void handle(ScanResultRow row, Contract contract, ScanResponse response);
}
