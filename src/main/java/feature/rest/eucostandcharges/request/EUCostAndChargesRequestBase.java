/*
 * Defines the contract that both the single-position and the combo cost-and-charges requests
 * follow: a request id, setters for the request params, a hand-built JSON string and an object
 * form returned by getRequest. The default encodeJson converts getRequest() to JSON with
 * JsonMapper and passes the text to RestPayloadCodec for URL and gzip coding. The counter and
 * logger are interface constants, so all implementations share them.
 */
package feature.rest.eucostandcharges.request;

import feature.json.JsonMapper;
import feature.rest.RestApiCodec.Gzipping;
import feature.rest.RestApiCodec.UrlCoding;
import feature.rest.RestPayloadCodec;

import java.io.IOException;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.h;

public interface EUCostAndChargesRequestBase {

    /**
     * Starts at 0 and is shared by every implementation. Because it is an AtomicInteger,
     * concurrent calls to newRequest or newComboRequest get distinct values.
     */
    static final AtomicInteger sequenceCounter = new AtomicInteger(0);
    /**
     * Named after EUCostAndChargesRequest even when a combo request logs. The warning in
     * encodeJson adds the real class name to the message.
     */
    static final Logger logger = LogManager.getLogger(EUCostAndChargesRequest.class);

    int getRequestId();

    boolean isComboRequest();

    void setPosition(String position);
    void setValuationPrice(String price);
    void setValuationPriceKind(String priceKind);

    void setEnabled(boolean enabled);
    void setValuationMarkPrice(String price);
    void setCashBalance(String price);
    void setConversionRateApplied(String rate);
    void setCommissionMin(String commission);
    void setCommissionMax(String commission);
    void setSettlementDate(String price);
    void setCurrency(String price);

    void setActive(boolean active);
    void setAccountNumber(String accountNumber);
    void setPortfolioId(String portfolioId);
    void setInstrumentId(String instrumentId);
    void setQuantity(String quantity);
    void setPrice(String price);
    void setStartDate(String startDate);
    void setEndDate(String endDate);
    void setNote(String note);

    <T> T getRequest();

    /**
     * Hand-built form, separate from the JsonMapper output that encodeJson produces.
     */
    String toJsonString();

    /**
     * Calls getRequest, which in both implementations assigns a new id, so each encoding uses up
     * one counter value. If coding fails with an IOException, a warning is logged and the plain
     * JSON is returned instead. As a result, the Optional is always present.
     */
    default Optional<String> encodeJson(
        UrlCoding urlc, Gzipping gzipc) {

        h request = JsonMapper.toJson(getRequest());
        String content2 = request.toString();

        try {
            content2 = RestPayloadCodec.encode(content2, urlc, gzipc);
        } catch (IOException e) {
            // falls back to the plain json request
            EUCostAndChargesRequestBase.logger.warn(
                "{}: {}", 
                String.format("Could not encode %s json", getClass().getName()), 
                e.toString());
        }

        return Optional.of(content2);
    }

}
