/*
 * Static pass-throughs that return the leg positions, valuation prices and kind, cash balance,
 * conversion rate and commission bounds of a combo request's parameters, each by calling the
 * matching getter on the given Params.
 */
package feature.rest.eucostandcharges.request;

import java.util.List;

/**
 * Reads the fields of combo request parameters that the request's JSON text is written from.
 */
final class ComboFieldReader {

    /**
     * Private so the class is never instantiated; only its static readers are used.
     */
    private ComboFieldReader() {
    }

    /**
     * Each reader dereferences params, so a null argument throws a NullPointerException instead of
     * returning null.
     */
    static List<ComboPositionResolver> getLegsPosition(ComboRequestData.Params params) {
        return params.getLegsPosition();
    }

    static String getValuationPrice(ComboRequestData.Params params) {
        return params.getValuationPrice();
    }

    static String getValuationPriceKind(ComboRequestData.Params params) {
        return params.getValuationPriceKind();
    }

    static String getValuationMarkPrice(ComboRequestData.Params params) {
        return params.getValuationMarkPrice();
    }

    static String getCashBalance(ComboRequestData.Params params) {
        return params.getCashBalance();
    }

    static String getConversionRateApplied(ComboRequestData.Params params) {
        return params.getConversionRateApplied();
    }

    static String getCommissionMin(ComboRequestData.Params params) {
        return params.getCommissionMin();
    }

    static String getCommissionMax(ComboRequestData.Params params) {
        return params.getCommissionMax();
    }
}
