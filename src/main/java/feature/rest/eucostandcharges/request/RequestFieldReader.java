/*
 * Exposes eight of the request's string parameters through static getters, each of which forwards
 * to the matching RequestData.Params getter, so a value never set comes back null.
 */
package feature.rest.eucostandcharges.request;

/**
 * Reads the fields of request parameters that the request's JSON text is written from.
 */
final class RequestFieldReader {

    /**
     * Private, so the class is never instantiated; every member is static.
     */
    private RequestFieldReader() {
    }

    /**
     * Passing null params throws NullPointerException, since every getter here calls a method on
     * its argument.
     */
    static String getPosition(RequestData.Params params) {
        return params.getPosition();
    }

    static String getValuationPrice(RequestData.Params params) {
        return params.getValuationPrice();
    }

    static String getValuationPriceKind(RequestData.Params params) {
        return params.getValuationPriceKind();
    }

    static String getValuationMarkPrice(RequestData.Params params) {
        return params.getValuationMarkPrice();
    }

    static String getCashBalance(RequestData.Params params) {
        return params.getCashBalance();
    }

    static String getConversionRateApplied(RequestData.Params params) {
        return params.getConversionRateApplied();
    }

    static String getCommissionMin(RequestData.Params params) {
        return params.getCommissionMin();
    }

    static String getCommissionMax(RequestData.Params params) {
        return params.getCommissionMax();
    }
}
