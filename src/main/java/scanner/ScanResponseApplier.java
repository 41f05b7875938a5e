/*
 * Takes a scan parameter response apart. The filter list updates a cache owned by this class, and
 * the scan types, location tree, instruments and any sidecar or advanced defaults go to
 * ResponseUtils.store.
 */
package scanner;

/** Passes the parts of a scan parameter response on to the cache and to ResponseUtils. */
public class ScanResponseApplier {
  /**
   * Shared by every call, so each response updates the same cache.
   */
  private static final ScanCache cache = new ScanCache(null);

  private ScanResponseApplier() {
  }

  public static void applyResponse(final ScanParameterResponse scanParameterResponse) {
    ScanCache.update(cache, scanParameterResponse.getFilterList());
    ResponseUtils.store(scanParameterResponse.getScanTypeList());
    ResponseUtils.store(scanParameterResponse.getLocationTree());
    ResponseUtils.store(scanParameterResponse.getInstrumentList());

    // Both default groups are optional and are skipped when absent. The other parts are passed on
    // without a null check.
    if (scanParameterResponse.getSidecarScannerDefaults() != null) {
      ResponseUtils.store(scanParameterResponse.getSidecarScannerDefaults().getScanDefaults());
      ResponseUtils.store(scanParameterResponse.getSidecarScannerDefaults().getFilterDefaults());
    }

    if (scanParameterResponse.getAdvancedScannerDefaults() != null)
      ResponseUtils.store(scanParameterResponse.getAdvancedScannerDefaults().getDefaults());
  }
}
