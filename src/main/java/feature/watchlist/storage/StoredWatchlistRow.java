/*
 * Holds one watchlist row as plain nullable fields, each tied by its JsonField annotation to the
 * key it is stored under, so the key string and not the field name is what the stored form uses.
 * The accessors only read and write the fields and do no checking or conversion, so which members
 * a row fills is decided by the code that builds it. Nested values name their type in the
 * annotation: futureSelection names FinancialValue, and comboLegs names StoredComboLeg as its
 * element type.
 */
package feature.watchlist.storage;

import feature.json.JsonField;

import java.util.List;

/**
 * One stored row of a watchlist: its column and either a contract (id, exchange, symbol text,
 * position data, combo legs) or one of the special kinds kept as text: message, raw text, details,
 * payload or a future selection. Unset members stay null and are left out of the stored form.
 */
class StoredWatchlistRow {
    /**
     * A boxed Integer rather than an int, so a row without a column keeps null instead of a zero.
     */
    @JsonField(key = "column")
    private Integer column;
    @JsonField(key = "text")
    private String text;
    @JsonField(key = "message")
    private String message;
    @JsonField(key = "payload")
    private String payload;
    /**
     * Unlike the other special kinds, the future selection is a nested FinancialValue object
     * rather than text.
     */
    @JsonField(key = "futureSelection", objectType = FinancialValue.class)
    private FinancialValue futureSelection;
    @JsonField(key = "rawText")
    private String rawText;
    @JsonField(key = "details")
    private String details;
    @JsonField(key = "secondaryId")
    private String secondaryId;
    /**
     * The contract id is an Integer, while underlyingConid below keeps its id as text, so an
     * equals between the two is always false unless one side is converted first.
     */
    @JsonField(key = "conid")
    private Integer conid;
    @JsonField(key = "exchange")
    private String exchange;
    @JsonField(key = "symbolText")
    private String symbolText;
    /**
     * Position figures are kept as strings, so no number parsing or rounding happens in this
     * class; whatever text the builder sets is what is stored.
     */
    @JsonField(key = "amount")
    private String amount;
    @JsonField(key = "price")
    private String price;
    @JsonField(key = "cost")
    private String cost;
    @JsonField(key = "underlyingConid")
    private String underlyingConid;
    @JsonField(key = "underlyingPrice")
    private String underlyingPrice;
    @JsonField(key = "underlyingDelta")
    private String underlyingDelta;
    @JsonField(key = "group")
    private String group;
    @JsonField(key = "comboLegs", elementType = StoredComboLeg.class)
    private List<StoredComboLeg> comboLegs;

    Integer getColumn() {
        return column;
    }

    void setColumn(Integer column) {
        this.column = column;
    }

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    String getPayload() {
        return payload;
    }

    void setPayload(String payload) {
        this.payload = payload;
    }

    FinancialValue getFutureSelection() {
        return futureSelection;
    }

    void setFutureSelection(FinancialValue futureSelection) {
        this.futureSelection = futureSelection;
    }

    String getRawText() {
        return rawText;
    }

    void setRawText(String rawText) {
        this.rawText = rawText;
    }

    String getDetails() {
        return details;
    }

    void setDetails(String details) {
        this.details = details;
    }

    String getSecondaryId() {
        return secondaryId;
    }

    void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    Integer getConid() {
        return conid;
    }

    void setConid(Integer conid) {
        this.conid = conid;
    }

    String getExchange() {
        return exchange;
    }

    void setExchange(String exchange) {
        this.exchange = exchange;
    }

    String getSymbolText() {
        return symbolText;
    }

    void setSymbolText(String symbolText) {
        this.symbolText = symbolText;
    }

    String getAmount() {
        return amount;
    }

    void setAmount(String amount) {
        this.amount = amount;
    }

    String getPrice() {
        return price;
    }

    void setPrice(String price) {
        this.price = price;
    }

    String getCost() {
        return cost;
    }

    void setCost(String cost) {
        this.cost = cost;
    }

    String getUnderlyingConid() {
        return underlyingConid;
    }

    void setUnderlyingConid(String underlyingConid) {
        this.underlyingConid = underlyingConid;
    }

    String getUnderlyingPrice() {
        return underlyingPrice;
    }

    void setUnderlyingPrice(String underlyingPrice) {
        this.underlyingPrice = underlyingPrice;
    }

    String getUnderlyingDelta() {
        return underlyingDelta;
    }

    void setUnderlyingDelta(String underlyingDelta) {
        this.underlyingDelta = underlyingDelta;
    }

    String getGroup() {
        return group;
    }

    void setGroup(String group) {
        this.group = group;
    }

    /**
     * Returns the list itself, not a copy, so a caller that adds or removes legs changes this row.
     */
    List<StoredComboLeg> getComboLegs() {
        return comboLegs;
    }

    /**
     * Keeps the caller's list by reference; null leaves the row without legs.
     */
    void setComboLegs(List<StoredComboLeg> comboLegs) {
        this.comboLegs = comboLegs;
    }
}
