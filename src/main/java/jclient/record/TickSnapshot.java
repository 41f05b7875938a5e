package jclient.record;

/**
 * The top of a contract's market at one moment: bid, ask, last, open, high, low and close
 * prices, the sizes and the volume. A price that is not known is NaN, a size that is not known
 * is -1. Snapshots never change; with...() methods give a changed copy.
 */
public final class TickSnapshot {

    /** A snapshot with nothing known. */
    public static final TickSnapshot NONE = new TickSnapshot();

    private double bid = Double.NaN;
    private double ask = Double.NaN;
    private double last = Double.NaN;
    private double open = Double.NaN;
    private double high = Double.NaN;
    private double low = Double.NaN;
    private double close = Double.NaN;
    private double yield = Double.NaN;
    private double ratio = Double.NaN;
    private long bidSize = -1;
    private long askSize = -1;
    private long lastSize = -1;
    private long volume = -1;
    private long time;
    private TickBaseline previous = TickBaseline.NONE;
    private SocialSentiment sentiment;
    private ContractSpec spec;
    private String symbol = "";
    private String exchange = "";
    private boolean halted;
    private String statusText = "";
    private long openInterest = -1;
    private torlerel.ExchangeTradingStatus tradingStatus;

    private TickSnapshot() {
    }

    private TickSnapshot copy() {
        TickSnapshot s = new TickSnapshot();
        s.bid = bid;
        s.ask = ask;
        s.last = last;
        s.open = open;
        s.high = high;
        s.low = low;
        s.close = close;
        s.yield = yield;
        s.ratio = ratio;
        s.bidSize = bidSize;
        s.askSize = askSize;
        s.lastSize = lastSize;
        s.volume = volume;
        s.sentiment = sentiment;
        s.symbol = symbol;
        s.exchange = exchange;
        s.halted = halted;
        s.statusText = statusText;
        s.openInterest = openInterest;
        s.spec = spec;
        s.tradingStatus = tradingStatus;
        s.time = System.currentTimeMillis();
        s.previous = TickBaseline.of( this);
        return s;
    }

    private static boolean valid( double price) {
        return !Double.isNaN( price) && !Double.isInfinite( price) && price != Double.MAX_VALUE;
    }

    /** A new social sentiment reading. */
    public TickSnapshot withSentiment( SocialSentiment reading) {
        TickSnapshot s = copy();
        s.sentiment = reading;
        return s;
    }

    /** The latest social sentiment reading; null before the first. */
    public SocialSentiment getLatest() {
        return sentiment;
    }

    public TickSnapshot withBid( double price, long size) {
        TickSnapshot s = copy();
        s.bid = price;
        s.bidSize = size;
        return s;
    }

    public TickSnapshot withAsk( double price, long size) {
        TickSnapshot s = copy();
        s.ask = price;
        s.askSize = size;
        return s;
    }

    /** A trade: sets the last price and size and widens the day's high and low. */
    public TickSnapshot withLast( double price, long size) {
        TickSnapshot s = copy();
        s.last = price;
        s.lastSize = size;
        if ( valid( price)) {
            s.high = valid( high) ? Math.max( high, price) : price;
            s.low = valid( low) ? Math.min( low, price) : price;
            if ( !valid( open)) {
                s.open = price;
            }
        }
        return s;
    }

    public TickSnapshot withDay( double open, double high, double low, double close) {
        TickSnapshot s = copy();
        s.open = open;
        s.high = high;
        s.low = low;
        s.close = close;
        return s;
    }

    public TickSnapshot withVolume( long volume) {
        TickSnapshot s = copy();
        s.volume = volume;
        return s;
    }

    public TickSnapshot withYield( double yield) {
        TickSnapshot s = copy();
        s.yield = yield;
        return s;
    }

    /** The same snapshot with the exchange trading status the ticks carried. */
    public TickSnapshot withTradingStatus( torlerel.ExchangeTradingStatus status) {
        TickSnapshot s = copy();
        s.tradingStatus = status;
        return s;
    }

    /** The exchange trading status the record's ticks last carried; null while none came. */
    public torlerel.ExchangeTradingStatus getTradingStatus() {
        return tradingStatus;
    }

    /** The same snapshot with what the server told about the contract beside its prices. */
    public TickSnapshot withSpec( ContractSpec spec) {
        TickSnapshot s = copy();
        s.spec = spec;
        return s;
    }

    /** The farms, tick size and benchmark of the contract; null until the server sent them. */
    public ContractSpec getSpec() {
        return spec;
    }

    public ContractSpec getContractSpec() {
        return spec;
    }

    public double getBid() {
        return bid;
    }

    public double getBidPrice() {
        return bid;
    }

    /** The bid as a quantity; null while unknown. */
    public jutils.Quantity getBidValue() {
        return valid( bid) ? jutils.Quantity.valueOf( bid) : null;
    }

    public boolean hasBid() {
        return valid( bid);
    }

    public double getAsk() {
        return ask;
    }

    public double getAskPrice() {
        return ask;
    }

    /** The ask as a quantity; null while unknown. */
    public jutils.Quantity getAskValue() {
        return valid( ask) ? jutils.Quantity.valueOf( ask) : null;
    }

    public boolean isBidReceived() {
        return hasBid();
    }

    public boolean isAskReceived() {
        return hasAsk();
    }

    public boolean hasAsk() {
        return valid( ask);
    }

    /** Both sides of the quote are known. */
    public boolean hasBidAndAsk() {
        return hasBid() && hasAsk();
    }

    /** Something is known: a bid, an ask or a last price. */
    public boolean isValid() {
        return hasBid() || hasAsk() || hasLast();
    }

    public double getLastPrice() {
        return last;
    }

    /** The last price as a quantity; null before any trade. */
    public jutils.Quantity getLastValue() {
        return valid( last) ? jutils.Quantity.valueOf( last) : null;
    }

    public double getLast() {
        return getLastPrice();
    }

    public double last() {
        return last;
    }

    public boolean hasLast() {
        return valid( last);
    }

    /**
     * The price for the use: as is the last trade; a quote the last, else the midpoint, else the
     * close; an order price the midpoint; a position value the last, else the close.
     */
    public double getPrice( jclient.Record.PriceUsage usage) {
        if ( usage == null) {
            return getLastPrice();
        }
        switch ( usage) {
            case SHOW_QUOTE:
                return getPrice();
            case PRICE_ORDER:
                return hasBid() && hasAsk() ? (getBid() + getAsk()) / 2 : getLastPrice();
            case VALUE_POSITION:
            case PROFIT:
                return hasLast() ? getLastPrice() : getClosePrice();
            case SHOW_AS_IS:
            default:
                return getLastPrice();
        }
    }

    /** The last price, else the midpoint, else the close. */
    public double getPrice() {
        if ( valid( last)) {
            return last;
        }
        if ( valid( bid) && valid( ask)) {
            return (bid + ask) / 2;
        }
        return close;
    }

    /** A bid price is known, as hasBid. */
    public boolean hasBidPrice() {
        return hasBid();
    }

    /** An ask price is known, as hasAsk. */
    public boolean hasAskPrice() {
        return hasAsk();
    }

    /**
     * The rules the unit's values are shown with: sizes and volumes as sizes; prices with the tick
     * size the server sent for the contract, the default rules while none came.
     */
    public talnozo.MarketRules marketRules( MarketDataUnit unit) {
        if ( unit != null && (unit.name().endsWith( "_SIZE") || unit.name().contains( "VOLUME"))) {
            return talnozo.MarketRules.SIZE_RULES;
        }
        double tick = spec == null ? Double.NaN : spec.getTickSize();
        if ( !valid( tick) || tick <= 0) {
            return talnozo.MarketRules.DEFAULT;
        }
        int decimals = Math.max( 0, java.math.BigDecimal.valueOf( tick).stripTrailingZeros().scale());
        return new talnozo.MarketRules( 0, "TICK " + tick, new double[][] {{0, tick}}, decimals, 0, 1, false);
    }

    /** The rules the unit's values are shown with, as marketRules. */
    public talnozo.MarketRules getValue( MarketDataUnit unit) {
        return marketRules( unit);
    }

    /** A live price is known: a last price, or both sides of the quote. */
    public boolean hasPrice() {
        return hasLast() || hasBidAndAsk();
    }

    /** A price to fall back on when no live one is known: the close. */
    public boolean hasFallback() {
        return valid( close);
    }

    /** The price to fall back on: the close; NaN when unknown. */
    public double fallbackPrice() {
        return close;
    }

    public double price() {
        return getPrice();
    }

    public double getOpenPrice() {
        return open;
    }

    public boolean hasOpenPrice() {
        return valid( open);
    }

    public double getHigh() {
        return high;
    }

    public double high() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double low() {
        return low;
    }

    public boolean hasLow() {
        return valid( low);
    }

    public boolean hasHigh() {
        return valid( high);
    }

    public double getClosePrice() {
        return close;
    }

    public double close() {
        return close;
    }

    public boolean hasClose() {
        return valid( close);
    }

    /** The close price as a cell value; null when there is none. */
    public Double getCloseValue() {
        return hasClose() ? Double.valueOf( close) : null;
    }

    /** The change of the price against the close; NaN when either is unknown. */
    public double getChange() {
        double p = getPrice();
        return valid( p) && valid( close) ? p - close : Double.NaN;
    }

    public boolean hasChange() {
        return !Double.isNaN( getChange());
    }

    /** The price the change is measured against: the close. */
    public double getReferencePrice() {
        return close;
    }

    /** The change can be coloured by direction: the last price and the reference are known. */
    public boolean canColorize() {
        return hasLast() && valid( close);
    }

    /** A change label can be shown: the snapshot has a price. */
    public boolean hasLabel() {
        return valid( getPrice());
    }

    /** The change written in the mode, as format(mode). */
    public String getChangeFor( ChangeMode mode) {
        return format( mode);
    }

    /** The change written in the mode: the amount, or its percentage of the close. */
    public String format( ChangeMode mode) {
        double change = getChange();
        if ( mode.isPercent()) {
            change = Double.isNaN( change) || close == 0 ? Double.NaN : change / close * 100;
        }
        return mode.format( change);
    }

    public double getYield() {
        return yield;
    }

    /** The same snapshot with the ratio the day's range is measured against (price × ratio is the expected range). */
    public TickSnapshot withRatio( double ratio) {
        TickSnapshot s = copy();
        s.ratio = ratio;
        return s;
    }

    /** Whether a ratio came with the ticks. */
    public boolean hasRatio() {
        return valid( ratio);
    }

    /** The ratio the day's range is measured against; NaN when none came. */
    public double getRatio() {
        return ratio;
    }

    /** Same as hasRatio: whether the factor the day's range is measured against came with the ticks. */
    public boolean hasFactor() {
        return hasRatio();
    }

    /** Same as getRatio: the factor the day's range is measured against; NaN when none came. */
    public double factor() {
        return getRatio();
    }

    /** The yield; null while none was received. */
    public Double getYieldValue() {
        return Double.isNaN( yield) ? null : yield;
    }

    /** The yield as text, three decimals; null while none was received. */
    public String getYieldText() {
        synchronized ( jclient.InstrumentState.YIELD_FORMAT) {
            return Double.isNaN( yield) ? null : jclient.InstrumentState.YIELD_FORMAT.format( yield);
        }
    }

    /** The text a tooltip shows for the snapshot beside the symbol's price: its yield text. */
    public String getSymbolText() {
        return getYieldText();
    }

    /** The bid size; null while unknown. */
    public jutils.Quantity getBidSize() {
        return bidSize < 0 ? null : jutils.Quantity.valueOf( bidSize);
    }

    /** The ask size; null while unknown. */
    public jutils.Quantity getAskSize() {
        return askSize < 0 ? null : jutils.Quantity.valueOf( askSize);
    }

    /** The bid size as a number; -1 while unknown. */
    public long getBidSizeValue() {
        return bidSize;
    }

    /** The ask size as a number; -1 while unknown. */
    public long getAskSizeValue() {
        return askSize;
    }

    public boolean hasSize() {
        return lastSize >= 0;
    }

    public boolean hasVolume() {
        return volume >= 0;
    }

    public long getSize() {
        return lastSize;
    }

    public long getVolume() {
        return volume;
    }

    /** The volume; null while unknown. */
    public jutils.Quantity getVolumeQuantity() {
        return volume < 0 ? null : jutils.Quantity.valueOf( volume);
    }

    /** The day's last, high, low and volume; null when none of them is known. */
    public PriceStats getStats() {
        return PriceStats.of( this);
    }

    public long getRawVolume() {
        return volume;
    }

    public long getTime() {
        return time;
    }

    /** When the snapshot was taken, in epoch milliseconds; 0 for the empty snapshot. */
    public long timestamp() {
        return time;
    }

    /** True when any price is known. */
    public boolean isDefined() {
        return hasBid() || hasAsk() || hasLast() || hasClose();
    }

    /** Whether the day's open price is known; the open price column shows and sorts by it. */
    public boolean isPresent() {
        return hasOpenPrice();
    }

    @Override
    public String toString() {
        return "bid=" + bid + "x" + bidSize + " ask=" + ask + "x" + askSize + " last=" + last + " close=" + close + " vol=" + volume;
    }

    private static String text( double price) {
        return valid( price) ? jclient.InstrumentState.NUMBER_FORMAT.format( price) : "";
    }

    /**
     * A copy that also carries what the state it was read from knows: the contract's symbol and
     * exchange, the trading status and the open interest (-1 when unknown). Prices and time stay.
     */
    public TickSnapshot withSource( String symbol, String exchange, boolean halted, String statusText, long openInterest) {
        TickSnapshot s = copy();
        s.time = time;
        s.previous = previous;
        s.symbol = symbol == null ? "" : symbol;
        s.exchange = exchange == null ? "" : exchange;
        s.halted = halted;
        s.statusText = statusText == null ? "" : statusText;
        s.openInterest = openInterest;
        return s;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public double getOpen() {
        return open;
    }

    public double getClose() {
        return close;
    }

    /** The value shown for the snapshot: its price (getPrice()). */
    public double getDisplayValue() {
        return getPrice();
    }

    /** The price for the use as shown; empty while unknown. */
    public String formatPrice( jclient.Record.PriceUsage usage) {
        return text( getPrice( usage));
    }

    /** The day's volume; Double.MAX_VALUE while unknown. */
    public double getTradeVolume() {
        return volume < 0 ? Double.MAX_VALUE : volume;
    }

    /** When the snapshot was taken, as HH:mm:ss local time; empty for the empty snapshot. */
    public String getTimestamp() {
        return time <= 0 ? "" : java.time.format.DateTimeFormatter.ofPattern( "HH:mm:ss")
                .format( java.time.Instant.ofEpochMilli( time).atZone( java.time.ZoneId.systemDefault()));
    }

    /** The trading status reported with the data; empty when none. */
    public String getStatusText() {
        return statusText;
    }

    public boolean isHalted() {
        return halted;
    }

    /** Orders can be worked against the snapshot: trading is not halted and a side is quoted. */
    public boolean isTradable() {
        return !halted && ( hasBid() || hasAsk());
    }

    public boolean hasOpenInterest() {
        return openInterest >= 0;
    }

    /** The open interest; -1 while unknown. */
    public double getOpenInterest() {
        return openInterest;
    }

    /** The view's price as shown; empty while unknown. */
    public String toText() {
        return text( getPrice());
    }

    public String getBidText() {
        return text( bid);
    }

    /** The low of the day as shown; null while unknown. */
    public String getLowText() {
        return valid( low) ? text( low) : null;
    }

    /** The high of the day as shown; null while unknown. */
    public String getHighText() {
        return valid( high) ? text( high) : null;
    }

    /** The bid size as shown; null while unknown. */
    public String getBidSizeText() {
        return bidSize < 0 ? null : talnozo.MarketRules.formatSize( bidSize);
    }

    /** The ask size as shown; null while unknown. */
    public String getAskSizeText() {
        return askSize < 0 ? null : talnozo.MarketRules.formatSize( askSize);
    }

    /** The bid size in lots as shown; null while unknown. */
    public String getBidLotText() {
        return getBidSizeText();
    }

    /** The ask size in lots as shown; null while unknown. */
    public String getAskLotText() {
        return getAskSizeText();
    }

    /** The price as shown, followed by its change against the close when known, e.g. "101.25 +1.25". */
    public String getLabel() {
        String change = getChange( ChangeMode.ABSOLUTE_DEFAULT_SIGN);
        return change == null ? toText() : toText() + " " + change;
    }

    /** The change written in the mode; null while unknown. */
    /** The price the reported change is figured against: the close; Double.MAX_VALUE without one. */
    public double getBasePrice() {
        return hasClose() ? getClosePrice() : Double.MAX_VALUE;
    }

    public String getChange( ChangeMode mode) {
        return hasChange() ? format( mode) : null;
    }

    /**
     * The gap between the close and the open, written in the mode (e.g. "0.50" or "1.25%"); null
     * without both prices.
     */
    public String getGap( ChangeMode mode) {
        if ( !hasOpenPrice() || !hasClose()) {
            return null;
        }
        double close = getClosePrice();
        double gap = getOpenPrice() - close;
        if ( mode.isPercent()) {
            if ( close == 0) {
                return null;
            }
            gap = gap / close * 100.0;
        }
        return mode.format( gap);
    }

    public String getAskText() {
        return text( ask);
    }

    public String getLastText() {
        return text( last);
    }

    /** The size of the last trade; null before any trade. */
    public jutils.Quantity getLastSize() {
        return lastSize < 0 ? null : jutils.Quantity.valueOf( lastSize);
    }

    /** The bid price, as getBid. */
    public double bid() {
        return getBid();
    }

    /** The ask price, as getAsk. */
    public double ask() {
        return getAsk();
    }

    /** What the unit's values are formatted with: the unit's market rules. */
    public talnozo.MarketRules formatter( MarketDataUnit unit) {
        return marketRules( unit);
    }

    public double bidPrice() {
        return bid;
    }

    public double askPrice() {
        return ask;
    }

    /** The values before the latest change. */
    public TickBaseline getPrevious() {
        return previous;
    }

    /**
     * When the quote was taken, in the zone given (the market's; the local one for null), after
     * the trading status the server reported, e.g. "Halted 15:59:58 EST"; empty without either.
     */
    public String formatTradingHours( java.util.TimeZone zone) {
        String status = statusText == null ? "" : statusText;
        if ( time <= 0) {
            return status;
        }
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat( "HH:mm:ss z");
        if ( zone != null) {
            f.setTimeZone( zone);
        }
        String at = f.format( new java.util.Date( time));
        return status.isEmpty() ? at : status + " " + at;
    }

    /** The snapshot's price (its last, else what getPrice falls back to) as shown; null while it has none. */
    public String getPriceText() {
        double p = getPrice();
        return valid( p) ? text( p) : null;
    }

    /** The value a price cell shows for the snapshot: its last price text. */
    public Object getValue() {
        return getLastText();
    }

    /** The price the usage asks for, as formatPrice. */
    public String format( jclient.Record.PriceUsage usage) {
        return formatPrice( usage);
    }

    /** The volume of the real-time feed the snapshot came from; null while unknown. */
    public jutils.Quantity getRealtimeVolume() {
        return getVolumeQuantity();
    }

    /** The size of the last trade, as getLastSize; null while unknown. */
    public jutils.Quantity getSizeValue() {
        return getLastSize();
    }

    /**
     * The rate in the term (quote) currency an FX volume is valued at: the snapshot's price (last,
     * else midpoint, else close); NaN while none is known.
     */
    public double getTerm() {
        double p = getPrice();
        return valid( p) ? p : Double.NaN;
    }

    /**
     * The volume in the format asked for, else in the column's format, else in full digits; empty
     * while the volume is unknown.
     */
    public String formatVolume( jclient.VolumeFormatType type, jclient.VolumeFormatType columnFormat) {
        if ( volume < 0) {
            return "";
        }
        jclient.VolumeFormatType format = type != null ? type
                : columnFormat != null ? columnFormat : jclient.VolumeFormatType.PLAIN;
        return format.format( volume);
    }

    /** The volume as formatVolume writes it. */
    public String format( jclient.VolumeFormatType type, jclient.VolumeFormatType columnFormat) {
        return formatVolume( type, columnFormat);
    }
}
