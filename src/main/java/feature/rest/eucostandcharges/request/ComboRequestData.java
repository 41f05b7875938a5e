/*
 * Holds a combo cost-and-charges request as a mutable bean, where each annotated field carries the
 * JSON name it is sent under. The outer object owns one Params instance for its whole life, so
 * callers fill the request by getting that instance and calling its setters rather than replacing
 * it. Each call to Params.setPosition appends a new leg, so the legs list grows in call order and
 * keeps duplicates, while the scalar parameters are simply overwritten. Nothing here validates or
 * parses values, and any field never set stays null, false or 0.
 */
package feature.rest.eucostandcharges.request;

import feature.json.JsonField;

import java.util.ArrayList;
import java.util.List;

import mivalia.DontObfuscate;

/**
 * The body of a combo cost-and-charges request: the request id and the parameters, with one
 * position per leg of the combo.
 */
public class ComboRequestData implements DontObfuscate {

    /**
     * Defaults to 0 until setId is called.
     */
    @JsonField(name = "id")
    private int m_id;

    /**
     * Final and created with the request, so getParams and paramsOf return this same instance
     * every time, and edits made through either are what the request carries.
     */
    @JsonField(name = "params", type = Params.class)
    private final Params m_params = new Params();

    public int getId() {
        return m_id;
    }

    public void setId(int id) {
        m_id = id;
    }

    public Params getParams() {
        return m_params;
    }

    /** The parameters of the request, for readers that take the request itself. */
    static Params paramsOf(ComboRequestData request) {
        // Returns the same object as getParams, not a copy, so a caller may change the request
        // through it.
        return request.m_params;
    }

    /**
     * The parameters of a combo cost-and-charges request; each is sent under its own JSON name.
     */
    public static class Params implements DontObfuscate {
        /**
         * Starts empty and only grows, since setPosition appends and nothing in this class
         * removes; a request built without any setPosition call carries an empty list.
         */
        @JsonField(name = "legsPosition", elementType = ComboPositionResolver.class)
        private final List<ComboPositionResolver> m_legsPosition = new ArrayList<>();
        /**
         * Prices, kinds, balances, rates and commissions are all kept as text exactly as given,
         * with no parsing or range check here.
         */
        @JsonField(name = "valuationPrice")
        private String m_valuationPrice;
        @JsonField(name = "valuationPriceKind")
        private String m_valuationPriceKind;
        @JsonField(name = "comboNote")
        private String m_comboNote;
        /**
         * Both booleans here, enabled and active, read false on a fresh request until their
         * setters are called.
         */
        @JsonField(name = "enabled")
        private boolean m_enabled;
        @JsonField(name = "valuationMarkPrice")
        private String m_valuationMarkPrice;
        @JsonField(name = "cashBalance")
        private String m_cashBalance;
        @JsonField(name = "conversionRateApplied")
        private String m_conversionRateApplied;
        @JsonField(name = "commissionMin")
        private String m_commissionMin;
        @JsonField(name = "commissionMax")
        private String m_commissionMax;
        /**
         * Dates are text as well, stored as given with no check that they parse or that startDate
         * comes before endDate.
         */
        @JsonField(name = "settlementDate")
        private String m_settlementDate;
        @JsonField(name = "currency")
        private String m_currency;
        @JsonField(name = "active")
        private boolean m_active;
        @JsonField(name = "accountNumber")
        private String m_accountNumber;
        @JsonField(name = "portfolioId")
        private String m_portfolioId;
        @JsonField(name = "instrumentId")
        private String m_instrumentId;
        @JsonField(name = "quantity")
        private String m_quantity;
        @JsonField(name = "price")
        private String m_price;
        @JsonField(name = "startDate")
        private String m_startDate;
        @JsonField(name = "endDate")
        private String m_endDate;
        @JsonField(name = "note")
        private String m_note;

        /** Adds the position of the next leg. */
        public void setPosition(String legPosition) {
            // Each call wraps the text in a new resolver and appends it, so calling
            // setPosition("A") twice leaves a list of size 2 with two equal legs, in the order
            // added.
            m_legsPosition.add(new ComboPositionResolver(legPosition));
        }

        /** The positions of the legs, in the order they were added. */
        public List<ComboPositionResolver> getLegsPosition() {
            // Returns the live list, not a copy, so adding to or clearing it changes the legs the
            // request carries.
            return m_legsPosition;
        }

        public String getValuationPrice() {
            return m_valuationPrice;
        }

        public void setValuationPrice(String valuationPrice) {
            m_valuationPrice = valuationPrice;
        }

        public String getValuationPriceKind() {
            return m_valuationPriceKind;
        }

        public void setValuationPriceKind(String valuationPriceKind) {
            m_valuationPriceKind = valuationPriceKind;
        }

        public String getComboNote() {
            return m_comboNote;
        }

        public void setComboNote(String comboNote) {
            m_comboNote = comboNote;
        }

        public boolean isEnabled() {
            return m_enabled;
        }

        public void setEnabled(boolean enabled) {
            m_enabled = enabled;
        }

        public String getValuationMarkPrice() {
            return m_valuationMarkPrice;
        }

        public void setValuationMarkPrice(String valuationMarkPrice) {
            m_valuationMarkPrice = valuationMarkPrice;
        }

        public String getCashBalance() {
            return m_cashBalance;
        }

        public void setCashBalance(String cashBalance) {
            m_cashBalance = cashBalance;
        }

        public String getConversionRateApplied() {
            return m_conversionRateApplied;
        }

        public void setConversionRateApplied(String conversionRateApplied) {
            m_conversionRateApplied = conversionRateApplied;
        }

        public String getCommissionMin() {
            return m_commissionMin;
        }

        public void setCommissionMin(String commissionMin) {
            m_commissionMin = commissionMin;
        }

        public String getCommissionMax() {
            return m_commissionMax;
        }

        public void setCommissionMax(String commissionMax) {
            m_commissionMax = commissionMax;
        }

        public String getSettlementDate() {
            return m_settlementDate;
        }

        public void setSettlementDate(String settlementDate) {
            m_settlementDate = settlementDate;
        }

        public String getCurrency() {
            return m_currency;
        }

        public void setCurrency(String currency) {
            m_currency = currency;
        }

        public boolean isActive() {
            return m_active;
        }

        public void setActive(boolean active) {
            m_active = active;
        }

        public String getAccountNumber() {
            return m_accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            m_accountNumber = accountNumber;
        }

        public String getPortfolioId() {
            return m_portfolioId;
        }

        public void setPortfolioId(String portfolioId) {
            m_portfolioId = portfolioId;
        }

        public String getInstrumentId() {
            return m_instrumentId;
        }

        public void setInstrumentId(String instrumentId) {
            m_instrumentId = instrumentId;
        }

        public String getQuantity() {
            return m_quantity;
        }

        public void setQuantity(String quantity) {
            m_quantity = quantity;
        }

        public String getPrice() {
            return m_price;
        }

        public void setPrice(String price) {
            m_price = price;
        }

        public String getStartDate() {
            return m_startDate;
        }

        public void setStartDate(String startDate) {
            m_startDate = startDate;
        }

        public String getEndDate() {
            return m_endDate;
        }

        public void setEndDate(String endDate) {
            m_endDate = endDate;
        }

        public String getNote() {
            return m_note;
        }

        public void setNote(String note) {
            m_note = note;
        }
    }
}
