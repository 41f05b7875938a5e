package scanner.histogram;

import scanner.ScanResponse;

/**
 * Checks a scan response's figures for data that cannot be right, so such a response is
 * reported instead of shown.
 */
public final class HistogramChecker {

    private HistogramChecker() {
    }

    /** True when the page figures contradict each other or the rows the response carries. */
    public static boolean hasInvalidData(ScanResponse response) {
        if (response == null) {
            return false;
        }
        if (response.getOffset() < 0 || response.getSize() < 0 || response.getTotal() < 0) {
            return true;
        }
        if (response.getTotal() > 0 && response.getOffset() + response.getSize() > response.getTotal()) {
            return true;
        }
        return response.getContracts() != null && response.getSize() > 0
                && response.getContracts().size() > response.getSize();
    }
}
