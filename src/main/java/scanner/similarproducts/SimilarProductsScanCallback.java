package scanner.similarproducts;

/** Gets the list of similar-products scans the service knows. */
public interface SimilarProductsScanCallback {

    void onScanList(SimilarProductsScanList scans);
}
