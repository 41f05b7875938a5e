/*
 * Carries a market data snapshot as a mutable bean: a caller fills it through the setters, and the
 * JsonField annotations give the name each value is written under. The numbered fields have
 * setters but no getters here, while the names, the time and the data type can also be read back.
 */
package feature.calendars.json;

import feature.json.JsonField;

/**
 * The market data snapshot shown in an event report: the contract's names, the values of the
 * fetched market data fields, each under its field code, when the snapshot was taken and the kind
 * of data (snapshot, delayed, frozen, delayed_frozen).
 */
public class PriceInfo {

    @JsonField(name = "longName")
    private String longName;

    @JsonField(name = "symbol")
    private String symbol;

    /**
     * Each numbered field is written under its bare field code as the JSON name. The Java name
     * matches the key only by its digits, so renaming the Java field leaves the key unchanged.
     */
    @JsonField(name = "3")
    private String field3;

    @JsonField(name = "4")
    private String field4;

    @JsonField(name = "5")
    private String field5;

    @JsonField(name = "6")
    private String field6;

    @JsonField(name = "7")
    private String field7;

    @JsonField(name = "8")
    private String field8;

    @JsonField(name = "16")
    private String field16;

    @JsonField(name = "20")
    private String field20;

    @JsonField(name = "21")
    private String field21;

    /**
     * Kept as text; the class neither parses nor checks its form.
     */
    @JsonField(name = "time")
    private String time;

    /**
     * Not checked against the four kinds listed above; any text set is written as it is.
     */
    @JsonField(name = "marketDataType")
    private String marketDataType;

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setField3(String value) {
        this.field3 = value;
    }

    public void setField4(String value) {
        this.field4 = value;
    }

    public void setField5(String value) {
        this.field5 = value;
    }

    public void setField6(String value) {
        this.field6 = value;
    }

    public void setField7(String value) {
        this.field7 = value;
    }

    public void setField8(String value) {
        this.field8 = value;
    }

    public void setField16(String value) {
        this.field16 = value;
    }

    public void setField20(String value) {
        this.field20 = value;
    }

    public void setField21(String value) {
        this.field21 = value;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMarketDataType(String marketDataType) {
        this.marketDataType = marketDataType;
    }

    public String getLongName() {
        return longName;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTime() {
        return time;
    }

    public String getMarketDataType() {
        return marketDataType;
    }
}
