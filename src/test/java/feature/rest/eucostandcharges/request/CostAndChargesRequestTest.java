/*
 * Builds single and combo EU cost and charges requests, fills the pricing fields they share, and
 * checks their encoded and JSON forms. encodeJson wraps the params with a request id, optionally
 * URL-encoded and gzipped, and RestPayloadCodec.decode undoes both. A later encodeJson call gets a
 * larger id, which getRequestId then reports. A combo collects one leg per setPosition call and
 * writes the legs first in toJsonString.
 */
package feature.rest.eucostandcharges.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import feature.rest.RestApiCodec.Gzipping;
import feature.rest.RestApiCodec.UrlCoding;
import feature.rest.RestPayloadCodec;

/** Cost and charges requests: the encoded query the cost page is opened with, and the JSON text of a combo with its legs. */
class CostAndChargesRequestTest {

    /**
     * Sets the pricing fields shared by both request kinds, all as strings; the combo's
     * toJsonString text leaves currency out.
     */
    private static void fillPrices(EUCostAndChargesRequestBase request) {
        request.setValuationPrice("101.5");
        request.setValuationPriceKind("LMT");
        request.setValuationMarkPrice("101.2");
        request.setCashBalance("5000");
        request.setConversionRateApplied("1.1");
        request.setCommissionMin("1");
        request.setCommissionMax("3");
        request.setCurrency("EUR");
    }

    @Test
    void encodedRequestCarriesANewIdAndTheParams() throws Exception {
        EUCostAndChargesRequest request = new EUCostAndChargesRequest();
        request.setPosition("100");
        fillPrices(request);
        request.setActive(true);
        // Encodes with URL coding and gzip, then decodes with the same two settings so the text
        // can be parsed as JSON.
        JSONObject first = new JSONObject(RestPayloadCodec.decode(request.encodeJson(UrlCoding.YES, Gzipping.YES).get(), UrlCoding.YES, Gzipping.YES));
        // getRequestId returns the id of the latest encoding, the same as the id field.
        assertEquals(request.getRequestId(), first.getInt("id"));
        JSONObject params = first.getJSONObject("params");
        assertEquals("100", params.getString("position"));
        assertEquals("101.5", params.getString("valuationPrice"));
        assertEquals("EUR", params.getString("currency"));
        assertTrue(params.getBoolean("active"));
        assertFalse(request.isComboRequest());

        // Encoded again without URL coding or gzip, the result is plain JSON text, and its id is
        // larger than the first one.
        JSONObject second = new JSONObject(request.encodeJson(UrlCoding.NO, Gzipping.NO).get());
        assertTrue(second.getInt("id") > first.getInt("id"), "each request sent takes the next id");
    }

    @Test
    void comboRequestListsOnePositionPerLeg() throws Exception {
        EUCostAndChargesComboRequest combo = new EUCostAndChargesComboRequest();
        // On a combo each setPosition call adds a leg in call order, here "1" then "-2".
        combo.setPosition("1");
        combo.setPosition("-2");
        fillPrices(combo);
        assertTrue(combo.isComboRequest());
        // toJsonString writes legsPosition as plain strings first, then the pricing fields in a
        // fixed order, with no currency and no id.
        assertEquals("{\"legsPosition\":[\"1\",\"-2\"],\"valuationPrice\":\"101.5\",\"valuationPriceKind\":\"LMT\",\"valuationMarkPrice\":\"101.2\","
                + "\"cashBalance\":\"5000\",\"conversionRateApplied\":\"1.1\",\"commissionMin\":\"1\",\"commissionMax\":\"3\"}",
                combo.toJsonString());

        JSONObject json = new JSONObject(combo.encodeJson(UrlCoding.NO, Gzipping.NO).get());
        assertEquals(combo.getRequestId(), json.getInt("id"));
        // In the encoded params each leg becomes an object with a position field, unlike the
        // string array written by toJsonString.
        assertEquals("-2", json.getJSONObject("params").getJSONArray("legsPosition").getJSONObject(1).getString("position"));
    }

    @Test
    void comboRequestWithoutLegsListsNoPositions() {
        EUCostAndChargesComboRequest combo = new EUCostAndChargesComboRequest();
        fillPrices(combo);
        // With no setPosition call, the legs array is written empty rather than left out.
        assertTrue(combo.toJsonString().startsWith("{\"legsPosition\":[],\"valuationPrice\":"));
    }
}
