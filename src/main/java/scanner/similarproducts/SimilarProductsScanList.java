package scanner.similarproducts;

import java.util.ArrayList;

/** The similar-products scans the service knows, in scan id order. */
public class SimilarProductsScanList extends ArrayList<SimilarProductsScan> {
    private static final long serialVersionUID = 1L;
}
