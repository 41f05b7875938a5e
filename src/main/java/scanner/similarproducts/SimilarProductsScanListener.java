package scanner.similarproducts;

/** Gets a similar-products scan once it is ready. */
public interface SimilarProductsScanListener {

    void onScanCompleted(SimilarProductsScan scan);
}
