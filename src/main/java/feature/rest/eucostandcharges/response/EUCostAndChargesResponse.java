package feature.rest.eucostandcharges.response;

/**
 * Holds the response cache shared by the cost-and-charges responses; null until a report response
 * sets it.
 */
public class EUCostAndChargesResponse {

    private static String[] cache;

    private EUCostAndChargesResponse() {
    }

    public static void setCache(String[] cache) {
        EUCostAndChargesResponse.cache = cache;
    }

    public static String[] getCache() {
        return cache;
    }
}
