/*
 * Builds cost-and-charges requests for a multi-leg (combo) position. Each setter writes into the
 * params of one owned ComboRequestData. newComboRequest stamps that object with the next id from
 * the counter shared through EUCostAndChargesRequestBase, so ids are drawn from the same sequence
 * as EUCostAndChargesRequest. toJsonString reads selected values back through ComboFieldReader and
 * writes them with EUCostAndChargesRequest.appendField, so both request kinds format fields the
 * same way.
 */
package feature.rest.eucostandcharges.request;

import java.util.List;
import java.util.function.Function;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class EUCostAndChargesComboRequest
 implements DontObfuscate, EUCostAndChargesRequestBase {

    /**
     * Created once per instance. Every setter mutates it, and newComboRequest hands back this same
     * object, so callers that keep it see later setter calls.
     */
    private ComboRequestData m_comboRequest = new ComboRequestData();

    public ComboRequestData getComboRequest() { return m_comboRequest; }

    /**
     * Reports the id on the data object, which stays at ComboRequestData's starting value until
     * newComboRequest or getRequest runs.
     */
    @Override
    public int getRequestId() { return m_comboRequest.getId(); }

    @Override
    public boolean isComboRequest() { return true; }

    @Override
    public void setPosition(String legPosition) {
        m_comboRequest.getParams().setPosition(legPosition);
    }

    @Override
    public void setValuationPrice(String price) {
        m_comboRequest.getParams().setValuationPrice(price);
    }

    @Override
    public void setValuationPriceKind(String priceKind) {
        m_comboRequest.getParams().setValuationPriceKind(priceKind);
    }

    /**
     * Not part of EUCostAndChargesRequestBase, so callers need the concrete combo type to set it.
     */
    public void setComboNote(String note) {
        m_comboRequest.getParams().setComboNote(note);
    }

    @Override
    public void setEnabled(boolean enabled) {
        m_comboRequest.getParams().setEnabled(enabled);
    }


    @Override
    public void setValuationMarkPrice(String price) {
        m_comboRequest.getParams().setValuationMarkPrice(price);
    }

    @Override
    public void setCashBalance(String price) {
        m_comboRequest.getParams().setCashBalance(price);
    }

    @Override
    public void setConversionRateApplied(String rate) {
        m_comboRequest.getParams().setConversionRateApplied(rate);
    }

    @Override
    public void setCommissionMin(String commission) {
        m_comboRequest.getParams().setCommissionMin(commission);
    }

    @Override
    public void setCommissionMax(String commission) {
        m_comboRequest.getParams().setCommissionMax(commission);
    }

    @Override
    public void setSettlementDate(String price) {
        m_comboRequest.getParams().setSettlementDate(price);
    }

    @Override
    public void setCurrency(String price) {
        m_comboRequest.getParams().setCurrency(price);
    }

    @Override
    public void setActive(boolean enabled) {
        m_comboRequest.getParams().setActive(enabled);
    }

    @Override
    public void setAccountNumber(String accountNumber) {
        m_comboRequest.getParams().setAccountNumber(accountNumber);
    }

    @Override
    public void setPortfolioId(String portfolioId) {
        m_comboRequest.getParams().setPortfolioId(portfolioId);
    }

    @Override
    public void setInstrumentId(String instrumentId) {
        m_comboRequest.getParams().setInstrumentId(instrumentId);
    }

    @Override
    public void setQuantity(String quantity) {
        m_comboRequest.getParams().setQuantity(quantity);
    }

    @Override
    public void setPrice(String price) {
        m_comboRequest.getParams().setPrice(price);
    }

    @Override
    public void setStartDate(String startDate) {
        m_comboRequest.getParams().setStartDate(startDate);
    }

    @Override
    public void setEndDate(String endDate) {
        m_comboRequest.getParams().setEndDate(endDate);
    }

    @Override
    public void setNote(String note) {
        m_comboRequest.getParams().setNote(note);
    }

    /**
     * getAndIncrement returns the value before incrementing, so the first id taken by either
     * request class is 0, the next 1, and so on. Calling this again on the same instance replaces
     * the id.
     */
    public ComboRequestData newComboRequest() {
        m_comboRequest.setId(EUCostAndChargesRequestBase.sequenceCounter.getAndIncrement());
        return m_comboRequest;
    }

    @Override
    public String toJsonString() {

        // Writes legsPosition, valuationPrice, valuationPriceKind, valuationMarkPrice,
        // cashBalance, conversionRateApplied, commissionMin and commissionMax, in that order.
        // Other values such as currency, dates and account number are not included. Each comma is
        // written before the field that follows it, so the object never ends with a trailing
        // comma.
        StringBuilder json = new StringBuilder(); 

        json.append("{");
        StringUtils[] cache = EUCostAndChargesRequest.getCache();
        // Each leg element is turned into its position string by legsPositionOf. For example, two
        // legs give "legsPosition":["A","B"].
        appendArray(json, "legsPosition", 
            ComboFieldReader.getLegsPosition(ComboRequestData.paramsOf(m_comboRequest)),
                EUCostAndChargesComboRequest::legsPositionOf);

        json.append(",");
        // appendField quotes every value, so numeric values such as a price come out as JSON
        // strings. A null value is appended as the text null inside quotes, because StringBuilder
        // writes null references that way.
        EUCostAndChargesRequest.appendField(json, "valuationPrice", 
            ComboFieldReader.getValuationPrice(ComboRequestData.paramsOf(m_comboRequest)));

        json.append(",");
        EUCostAndChargesRequest.appendField(json, "valuationPriceKind", 
            ComboFieldReader.getValuationPriceKind(ComboRequestData.paramsOf(m_comboRequest)));

        json.append(",");
        EUCostAndChargesRequest.appendField(json, "valuationMarkPrice", 
            ComboFieldReader.getValuationMarkPrice(ComboRequestData.paramsOf(m_comboRequest)));

            json.append(",");
            EUCostAndChargesRequest.appendField(json, "cashBalance", 
                ComboFieldReader.getCashBalance(ComboRequestData.paramsOf(m_comboRequest)));
    
            json.append(",");
            EUCostAndChargesRequest.appendField(json, "conversionRateApplied", 
                ComboFieldReader.getConversionRateApplied(ComboRequestData.paramsOf(m_comboRequest)));
    
            json.append(",");
            EUCostAndChargesRequest.appendField(json, "commissionMin", 
                ComboFieldReader.getCommissionMin(ComboRequestData.paramsOf(m_comboRequest)));
    
            json.append(",");
            EUCostAndChargesRequest.appendField(json, "commissionMax", 
                ComboFieldReader.getCommissionMax(ComboRequestData.paramsOf(m_comboRequest)));

        json.append("}");
        String request = json.toString();
        if (cache != null)
            StringUtils.setMarker(StringUtils.getMarker());
        return request;

    }

    /**
     * Appends each mapped element as a quoted string followed by a comma, then overwrites the
     * trailing comma, if any, with the closing bracket. For example, "A" and "B" give
     * "legsPosition":["A","B"].
     */
    public static <T> void appendArray(
    StringBuilder json, 
    String fieldName, 
    List<T> list, 
    Function<T, String> uni) {

        // The name, colon and opening bracket are written before any element, so the closing step
        // only has to supply the final bracket.
        json.append("\"").append(fieldName).append("\"").append(":").append("[");
        list.stream().map(entry -> uni.apply(entry))
            .forEach(
                positionId -> appendQuoted(json, positionId)
            );

        // the last character (trailing comma) becomes the closing bracket
        if (list.isEmpty())
            json.append("]");
        else
            json.replace(json.length()-1, json.length(), "]");
    }

    /**
     * Each call runs newComboRequest and so takes a fresh id from the shared counter.
     */
    @Override
    public Object getRequest() { return newComboRequest(); }

    private static void appendQuoted(StringBuilder json, String positionId) {
        json.append("\"").append(positionId).append("\"").append(",");
    }

    /**
     * Adapts the static ComboPositionResolver.positionOf so it can be passed as the Function
     * argument of appendArray.
     */
    private static String legsPositionOf(ComboPositionResolver 
    legsPositionData) {
        return ComboPositionResolver.positionOf(legsPositionData);
    }

}
