/*
 * Builds cost-and-charges requests for a single position. Each setter writes into the params of
 * one owned RequestData. newRequest stamps that object with the next id from the counter shared
 * with the combo request. toJsonString emits eight quoted fields read through RequestFieldReader.
 * The class also provides the static appendField helper used by both request kinds, and a static
 * cache array that the combo request reads through getCache.
 */
package feature.rest.eucostandcharges.request;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class EUCostAndChargesRequest 
 implements DontObfuscate, EUCostAndChargesRequestBase {

    private RequestData m_request = new RequestData();

    /**
     * Returns the data object without assigning an id, unlike getRequest.
     */
    public RequestData getRequest2() { return m_request; }

    @Override
    public int getRequestId() { return m_request.getId(); }

    @Override
    public boolean isComboRequest() {
        return false;
    }

    @Override
    public void setPosition(String position) {
        m_request.getParams().setPosition(position);
    }

    @Override
    public void setValuationPrice(String price) {
        m_request.getParams().setValuationPrice(price);
    }

    @Override
    public void setValuationPriceKind(String priceKind) {
        m_request.getParams().setValuationPriceKind(priceKind);
    }

    /**
     * Writes a request id into the params. This is separate from the id set by newRequest, which
     * is the one that getRequestId returns.
     */
    public void setRequestId(int requestId) { m_request.getParams().setRequestId(requestId); }

    /**
     * The account, book, deal type, strategy, trader and broker setters are not in the base
     * interface, and toJsonString does not write them. Their values travel only through the object
     * that getRequest hands to encodeJson.
     */
    public void setAccountCode(String accountCode) {
        m_request.getParams().setAccountCode(accountCode);
    }

    public void setBookCode(String bookCode) { m_request.getParams().setBookCode(bookCode); }

    public void setDealType(String dealType) { m_request.getParams().setDealType(dealType); }

    public void setStrategy(String strategy) { m_request.getParams().setStrategy(strategy); }

    public void setTraderId(String traderId) { m_request.getParams().setTraderId(traderId); }

    public void setBroker(String broker) { m_request.getParams().setBroker(broker); }

    @Override
    public void setEnabled(boolean enabled) {
        m_request.getParams().setEnabled(enabled);
    }


    @Override
    public void setValuationMarkPrice(String price) {
        m_request.getParams().setValuationMarkPrice(price);
    }

    @Override
    public void setCashBalance(String price) {
        m_request.getParams().setCashBalance(price);
    }

    @Override
    public void setConversionRateApplied(String rate) {
        m_request.getParams().setConversionRateApplied(rate);
    }

    @Override
    public void setCommissionMin(String commission) {
        m_request.getParams().setCommissionMin(commission);
    }

    @Override
    public void setCommissionMax(String commission) {
        m_request.getParams().setCommissionMax(commission);
    }

    @Override
    public void setSettlementDate(String price) {
        m_request.getParams().setSettlementDate(price);
    }

    @Override
    public void setCurrency(String price) {
        m_request.getParams().setCurrency(price);
    }

    @Override
    public void setActive(boolean enabled) {
        m_request.getParams().setActive(enabled);
    }

    @Override
    public void setAccountNumber(String accountNumber) {
        m_request.getParams().setAccountNumber(accountNumber);
    }

    @Override
    public void setPortfolioId(String portfolioId) {
        m_request.getParams().setPortfolioId(portfolioId);
    }

    @Override
    public void setInstrumentId(String instrumentId) {
        m_request.getParams().setInstrumentId(instrumentId);
    }

    @Override
    public void setQuantity(String quantity) {
        m_request.getParams().setQuantity(quantity);
    }

    @Override
    public void setPrice(String price) {
        m_request.getParams().setPrice(price);
    }

    @Override
    public void setStartDate(String startDate) {
        m_request.getParams().setStartDate(startDate);
    }

    @Override
    public void setEndDate(String endDate) {
        m_request.getParams().setEndDate(endDate);
    }

    @Override
    public void setNote(String note) {
        m_request.getParams().setNote(note);
    }

    /**
     * Takes the next value from the same counter as the combo request, so single and combo
     * requests never share an id until the counter wraps.
     */
    public RequestData newRequest() {
        m_request.setId(EUCostAndChargesRequestBase.sequenceCounter.getAndIncrement());
        return m_request;
    }

    @Override
    public String toJsonString() {

        StringBuilder json = new StringBuilder(); 

        // The field order is fixed: position, valuationPrice, valuationPriceKind,
        // valuationMarkPrice, cashBalance, conversionRateApplied, commissionMin, commissionMax.
        // For example, position P1 and valuation price 10.5 start the output as
        // {"position":"P1","valuationPrice":"10.5",...
        json.append("{");
        appendField(json, "position", RequestFieldReader.getPosition(RequestData.paramsOf(m_request)));
        json.append(",");
        appendField(json, "valuationPrice", RequestFieldReader.getValuationPrice(RequestData.paramsOf(m_request)));

        StringUtils[] boost = getCache();

        json.append(",");
        appendField(json, "valuationPriceKind", RequestFieldReader.getValuationPriceKind(RequestData.paramsOf(m_request)));

        json.append(",");
        appendField(json, "valuationMarkPrice", RequestFieldReader.getValuationMarkPrice(RequestData.paramsOf(m_request)));

        json.append(",");
        appendField(json, "cashBalance", RequestFieldReader.getCashBalance(RequestData.paramsOf(m_request)));

        json.append(",");
        appendField(json, "conversionRateApplied", RequestFieldReader.getConversionRateApplied(RequestData.paramsOf(m_request)));

        json.append(",");
        appendField(json, "commissionMin", RequestFieldReader.getCommissionMin(RequestData.paramsOf(m_request)));

        json.append(",");
        appendField(json, "commissionMax", RequestFieldReader.getCommissionMax(RequestData.paramsOf(m_request)));

        json.append("}");
        String request = json.toString();
        if (StringUtils.isFlagged()) 
            setCache(new StringUtils[4]);
        return request;

    }

    /**
     * Writes a name/value pair with both parts quoted and nothing around it. For example,
     * cashBalance with 100 gives "cashBalance":"100". The caller adds the separating commas and
     * braces. Values are appended as given, with no escaping of quotes.
     */
    public static void appendField(StringBuilder json, String fieldName, String fieldValue) {
        json.append("\"").append(fieldName).append("\"").append(":").append("\"").append(fieldValue).append("\"");
    }

    /**
     * Each call runs newRequest and so takes a fresh id.
     */
    @Override
    public Object getRequest() { return newRequest(); }

    /**
     * The cache is a static field, so it is shared by every instance and by
     * EUCostAndChargesComboRequest.
     */
    public static void setCache(StringUtils[] cache) {
        EUCostAndChargesRequest.cache = cache;
    }

    public static StringUtils[] getCache() {
        return EUCostAndChargesRequest.cache;
    }

    static {
        if (getCache() != null)
            setCache(new StringUtils[5]);
    }

    private static StringUtils[] cache;
}
