package scanner.similarproducts;

/** Told when the scans of a similar-products service may have changed. */
public interface SimilarProductsServiceListener {

    void onScansChanged(SimilarProductsService service);
}
