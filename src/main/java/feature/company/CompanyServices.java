package feature.company;

import feature.company.fundamentals.FundamentalsService;

import scanner.similarproducts.SimilarProductsService;

/**
 * The company data services of a session: the fundamentals sections offered, and the scans of
 * similar products.
 */
public class CompanyServices {
    private final FundamentalsService fundamentalsService = new FundamentalsService();
    private final SimilarProductsService similarProductsService = new SimilarProductsService();

    public FundamentalsService getFundamentalsService() {
        return fundamentalsService;
    }

    public SimilarProductsService getSimilarProductsService() {
        return similarProductsService;
    }
}
