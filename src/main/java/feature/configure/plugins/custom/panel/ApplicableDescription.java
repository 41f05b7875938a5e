package feature.configure.plugins.custom.panel;

import java.util.ArrayList;

/**
 * What a setting applies to: the similar-products scans chosen by id and the scan types chosen by
 * scan code.
 */
public class ApplicableDescription {
    private final SimilarScanIds similarProducts = new SimilarScanIds();
    private final ScanTypeCodes scanTypes = new ScanTypeCodes();

    /** The chosen similar-products scan ids. */
    public SimilarScanIds getSimilarProducts() {
        return similarProducts;
    }

    /** The chosen scan type codes. */
    public ScanTypeCodes getScanTypes() {
        return scanTypes;
    }

    /** Scan ids of the chosen similar-products scans, each at most once. */
    public static class SimilarScanIds extends ArrayList<Integer> {
        private static final long serialVersionUID = 1L;

        /** Adds the id unless it is already chosen. */
        public void addScanId(int scanId) {
            if (!contains(scanId)) {
                add(scanId);
            }
        }
    }

    /** Codes of the chosen scan types, each at most once. */
    public static class ScanTypeCodes extends ArrayList<String> {
        private static final long serialVersionUID = 1L;

        /** Adds the code unless it is null or already chosen. */
        public void addScanCode(String scanCode) {
            if (scanCode != null && !contains(scanCode)) {
                add(scanCode);
            }
        }
    }
}
