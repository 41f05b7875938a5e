package jclient;

import java.util.Objects;

import jfix.ConidExchangePair;

/**
 * One saved row of a watchlist page: a contract (by id and exchange), a separator, a note, a combo,
 * a custom spread, an order row or a future selection, told apart by its type. Blank rows keep
 * their place. Orders working for the row are kept by their ids.
 */
public class TickerEntry {

    /** A contract row. */
    public static final int CONTRACT = 1;
    /** A separator with a description. */
    public static final int SEPARATOR = 5;
    /** A combo row. */
    public static final int COMBO = 7;
    /** A custom spread. */
    public static final int CUSTOM_SPREAD = 8;
    /** A row of an order. */
    public static final int ORDER = 9;
    /** A continuous future selection. */
    public static final int FUTURE_SELECTION = 10;

    /** The symbol a blank row is saved with. */
    public static final String BLANK_SYMBOL = ".";

    private int type = CONTRACT;
    private String symbol = "";
    private String exchange = "";
    private String description = "";
    private int separatorIndex = -1;
    private int conid;
    private String secondaryId;
    private String symbolKey = "";
    private String symbolText = "";
    private String text = "";
    private String payload = "";
    private String details = "";
    private String data = "";
    private String name = "";
    private String watchlistName = "";
    private String group = "";
    private Integer columnIndex;
    private String orderId;
    private int primaryOrderId = -1;
    private int secondaryOrderId = -1;
    private boolean derived;
    private double amount;
    private double price;
    private double cost;
    private double upperBound = Double.MAX_VALUE;
    private Contract2 instrument;
    private belvalio.DNUnderlyingInfo underlyingInfo;
    private String comboLegs = "";
    private boolean marked;
    private java.awt.Color color;
    private String customSpreadId = "";
    private String customSpreadDefinition = "";

    public TickerEntry() {
    }

    public int getType() { return type; }
    public void setType( int type) { this.type = type; }

    public String getSymbol() { return symbol; }
    public void setSymbol( String symbol) { this.symbol = symbol == null ? "" : symbol; }

    public String getExchange() { return exchange; }
    public void setExchange( String exchange) { this.exchange = exchange == null ? "" : exchange; }

    public String getDescription() { return description; }
    public void setDescription( String description) { this.description = description == null ? "" : description; }

    /** Where a separator sits among the page's rows; -1 when not known. */
    public int getSeparatorIndex() { return separatorIndex; }
    public void setSeparatorIndex( int index) { this.separatorIndex = index; }

    public int getConid() { return conid; }
    public void setConid( int conid) { this.conid = conid; }

    /** The contract id and exchange the row is bound to. */
    public ConidExchangePair getConidExchange() { return new ConidExchangePair( conid, exchange); }
    public ConidExchangePair getComboKey() { return getConidExchange(); }

    public String getSecondaryId() { return secondaryId; }
    public void setSecondaryId( String id) { this.secondaryId = id; }
    public boolean hasSecondaryId() { return secondaryId != null && !secondaryId.isEmpty(); }

    /** The key the symbol was saved under, empty when the row is saved by contract id. */
    public String getSymbolKey() { return symbolKey; }
    public void setSymbolKey( String key) { this.symbolKey = key == null ? "" : key; }

    public String getSymbolText() { return symbolText; }
    public void setSymbolText( String text) { this.symbolText = text == null ? "" : text; }

    public String getText() { return text; }
    public void setText( String text) { this.text = text == null ? "" : text; }

    public String getPayload() { return payload; }
    public void setPayload( String payload) { this.payload = payload == null ? "" : payload; }

    public String getDetails() { return details; }
    public void setDetails( String details) { this.details = details == null ? "" : details; }

    public String getData() { return data; }
    public void setData( String data) { this.data = data == null ? "" : data; }

    public String getName() { return name; }
    public void setName( String name) { this.name = name == null ? "" : name; }

    public String getWatchlistName() { return watchlistName; }
    public void setWatchlistName( String name) { this.watchlistName = name == null ? "" : name; }

    public String getGroup() { return group; }
    public void setGroup( String group) { this.group = group == null ? "" : group; }

    /** The column of a multi-column page the row is in, or null for the first. */
    public Integer getColumnIndex() { return columnIndex; }
    public void setColumnIndex( Integer index) { this.columnIndex = index; }

    /** The id of the order shown in the row, or null. */
    public String getOrderId() { return orderId; }
    public void setOrderId( String orderId) { this.orderId = orderId; }

    public int getPrimaryOrderId() { return primaryOrderId; }
    public void setPrimaryOrderId( int id) { this.primaryOrderId = id; }
    public int getSecondaryOrderId() { return secondaryOrderId; }
    public void setSecondaryOrderId( int id) { this.secondaryOrderId = id; }

    /** The row is worked out from another one (a leg of a combo), so it saves no values of its own. */
    public boolean isDerived() { return derived; }
    public void setDerived( boolean derived) { this.derived = derived; }

    public double getAmount() { return amount; }
    public void setAmount( double amount) { this.amount = amount; }
    public double getPrice() { return price; }
    public void setPrice( double price) { this.price = price; }
    public double getCost() { return cost; }
    public void setCost( double cost) { this.cost = cost; }
    public double getUpperBound() { return upperBound; }
    public void setUpperBound( double bound) { this.upperBound = bound; }

    /** The contract the row shows once resolved, or null. */
    public Contract2 getInstrument() { return instrument; }
    public void setInstrument( Contract2 instrument) { this.instrument = instrument; }
    public void setContract( Contract2 contract) { setInstrument( contract); }

    /** The underlying (conid, price, delta) saved with the row, or null. */
    public belvalio.DNUnderlyingInfo getUnderlyingInfo() { return underlyingInfo; }
    public void setUnderlyingInfo( belvalio.DNUnderlyingInfo info) { this.underlyingInfo = info; }

    /** The legs of a combo row, as saved. */
    public void setComboLegs( String legs) { this.comboLegs = legs == null ? "" : legs; }

    /** The row was marked by the user when saved. */
    public boolean isMarked() { return marked; }
    public void setMarked( boolean marked) { this.marked = marked; }

    /** The colour the row was given, or null for the default. */
    public java.awt.Color getColor() { return color; }
    public void setColor( java.awt.Color color) { this.color = color; }
    public boolean hasColor() { return color != null; }

    /** A custom spread row is saved by the server id of the spread or, without one, by its definition text. */
    public String getCustomSpreadId() { return customSpreadId; }
    public void setCustomSpreadId( String id) { this.customSpreadId = id == null ? "" : id; }
    public String getCustomSpreadDefinition() { return customSpreadDefinition; }
    public void setCustomSpreadDefinition( String definition) { this.customSpreadDefinition = definition == null ? "" : definition; }

    /** A row without a contract, text or order: it only keeps its place. */
    public boolean isBlank() {
        boolean noSymbol = symbol.isEmpty() || BLANK_SYMBOL.equals( symbol);
        return noSymbol && conid == 0 && text.trim().isEmpty() && orderId == null && type != SEPARATOR;
    }

    /** Another entry stands for the same row: same type, contract, exchange and symbol. */
    public boolean matches( TickerEntry other) {
        return other != null && type == other.type && conid == other.conid
                && exchange.equals( other.exchange) && symbol.equals( other.symbol);
    }

    @Override
    public String toString() {
        return type + ":" + (symbol.isEmpty() ? String.valueOf( conid) : symbol) + (exchange.isEmpty() ? "" : "@" + exchange);
    }

    @Override
    public int hashCode() {
        return Objects.hash( type, conid, exchange, symbol);
    }

    @Override
    public boolean equals( Object o) {
        return o instanceof TickerEntry && matches( (TickerEntry) o) && Objects.equals( orderId, ((TickerEntry) o).orderId);
    }

    private belvalio.RowSettings rowSettings;

    /** Which of the row's settings the user switched off; null when the entry saved none. */
    public belvalio.RowSettings getRowSettings() { return rowSettings; }
    public void setRowSettings( belvalio.RowSettings settings) { this.rowSettings = settings; }
}
