package app.marketdata;

import jutils.StringUtils;

/** 
 * The individual order information contained in Level II data.
 */
public class IndivBookData {

    /**
     * Operation codes kept in operationType. DELETE_BID and DELETE_ASK also fix the effective
     * side.
     */
    public static final int     INSERT           = 0;

    public static final int     MODIFY           = 1;

    public static final int     DELETE_BID       = 2;

    public static final int     DELETE_ASK       = 3;

    private int                 orderId;

    private int                 operationType;

    private IndivBookDataSide   side;

    private boolean             active;
    
    @Deprecated
    private boolean legacyFlag;

    /**
     * Price, size and market price stay null until set. toString skips a null price or size.
     */
    private Quantity        price;

    private Quantity        size;

    private Quantity        marketPrice;

    private String              marketMaker;

    /**
     * Set only by updateMarketMaker and never cleared here.
     */
    private boolean             updated;

    public int getOrderId() {
        return orderId;
    }

    public int getOperationType() {
        return operationType;
    }

    public IndivBookDataSide getSide() {
        return side;
    }
    
    public Quantity getPrice() {
        return price;
    }

    public  Quantity getSize() {
        return size;
    }

    public  Quantity getMarketPrice() {
        return marketPrice;
    }
    
    public String getMarketMaker() {
        return marketMaker;
    }

    public boolean isActive() {
        return active;
    }
    
    public boolean isUpdated() {
        return updated;
    }
    
    @Deprecated
    public boolean isLegacy() {
        return legacyFlag;
    }
    
    public void setActive(final boolean active) {
        this.active = active;
    }
    
    @Deprecated
    public void setLegacy(final boolean legacyFlag) {
        this.legacyFlag = legacyFlag;
    }
    
    public void setOrderId(final int orderId) {
        this.orderId = orderId;
    }

    /**
     * Creates an entry with a market maker.
     * 
     * @param orderId
     * @param opType
     * @param marketMaker
     */
    public IndivBookData(int orderId, int opType, String marketMaker) {
        this.orderId = orderId;
        this.operationType = opType;
        // Side starts as NONE. The first update call that names a side sets it, and later calls
        // never change it.
        this.side = IndivBookDataSide.NONE;
        this.marketMaker = marketMaker;
    }
    
    /**
     * Creates an entry with a market price.
     * 
     * @param orderId
     * @param opType
     * @param marketPrice
     */
    public IndivBookData(int orderId, int opType, Quantity marketPrice) {
        this.orderId = orderId;
        this.operationType = opType;
        // This entry starts with no market maker; the other constructor leaves the market price
        // unset.
        this.side = IndivBookDataSide.NONE;
        this.marketPrice = marketPrice;
    }

    /**
     * 
     * @param updatedType has to be 23 or 24
     * @param marketMaker
     */
    public void updateMarketMaker(final int updatedType, final String marketMaker) {
        final boolean typedBoolean1 = MarketDataType.getControlState() != 0;
        // Only codes 23 and 24 are accepted. Any other code is reported and leaves the entry
        // unchanged.
        switch (updatedType) {
            case 23: // Bid
                this.marketMaker = marketMaker;
                // Whatever the control state, the side becomes BID only while it is still NONE.
                if (typedBoolean1 ? this.side == IndivBookDataSide.NONE : this.side == IndivBookDataSide.NONE) side = IndivBookDataSide.BID;
                updated = true;
                break;
            case 24: // Ask
                this.marketMaker = marketMaker;
                if (this.side == IndivBookDataSide.NONE) side = IndivBookDataSide.ASK;
                updated = true;
                break;
            default:
                StringUtils.reportError("Invalid updatedType: " + updatedType);
                break;
        }
    }

    /**
     * 
     * @param updatedType has to be 0, 1, 25, 26, 4, 5
     * @param price
     */
    public void updatePrice(final int updatedType, final Quantity price) {
        final boolean typedBoolean1 = MarketDataType.getControlMode() != 0;
        // Codes 0/1 set price, 25/26 set market price and 4/5 set size. Each even code claims BID
        // and each odd code claims ASK, but only if no side is set yet. Others are reported and
        // ignored.
        switch (updatedType) {
            case 0: // Bid
                this.price = price;
                if ( typedBoolean1 ? this.side == IndivBookDataSide.NONE : this.side == IndivBookDataSide.NONE) side = IndivBookDataSide.BID;
                break;
            case 1: // Ask
                this.price = price;
                if ( typedBoolean1 ? this.side == IndivBookDataSide.NONE : this.side == IndivBookDataSide.NONE) side = IndivBookDataSide.ASK;
                break;
            case 25: // market price, bid
                this.marketPrice = price;
                if ( typedBoolean1 ? this.side == IndivBookDataSide.NONE : this.side == IndivBookDataSide.NONE) side = IndivBookDataSide.BID;
                break;
            case 26: // market price, ask
                this.marketPrice = price;
                if ( typedBoolean1 ? this.side == IndivBookDataSide.NONE : this.side == IndivBookDataSide.NONE) side = IndivBookDataSide.ASK;
                break;
            case 4: // bid size
                if ( typedBoolean1 ? this.side == IndivBookDataSide.NONE : this.side == IndivBookDataSide.NONE) side = IndivBookDataSide.BID;
                // The size arrives through the price parameter.
                this.size = price;
                break;
            case 5: // ask size
                this.size = price;
                 if ( typedBoolean1 ? this.side == IndivBookDataSide.NONE : this.side == IndivBookDataSide.NONE) side = IndivBookDataSide.ASK;
                break;
            default:
                StringUtils.reportError("Invalid updatedType: " + updatedType);
                break;
        }
    }

    public IndivBookDataSide getEffectiveSide() {
        // A delete names its side in the operation type, and that overrides the stored side.
        if (MarketDataType.getControlState() != 0 ? getOperationType() == DELETE_BID : getOperationType() == DELETE_BID) {
            return IndivBookDataSide.BID;
        }
        if ( MarketDataType.getControlState() != 0 ? getOperationType() == DELETE_ASK : getOperationType() == DELETE_ASK) {
            return IndivBookDataSide.ASK;
        }
        return getSide();
    }

    /**
     * Replaces the operation, order ID, size and price.
     *
     * @param type - INSERT, MODIFY, DELETE_BID, DELETE_ASK
     * @param orderId
     * @param size
     * @param sizeUnit
     * @param price
     * @param priceUnit
     */
    public void update(int type, int orderId, final jutils.Quantity size, final jutils.Quantity sizeUnit, double price, final jutils.Quantity priceUnit) {
        // Side, market price and market maker are left as they are.
        this.operationType = type;
        this.orderId = orderId;
        this.size = Quantity.fromSize(size, sizeUnit);
        // The price is rounded to the nearest tick of priceUnit. For example, 10.25 with unit 0.01
        // gives 1025 ticks and denominator 100.
        this.price = Quantity.fromPriceHalfEven(price, priceUnit);
    }

    /**
     * The level of the book the entry is at; -1 marks an order of the user's own. A depth insert
     * may be moved to another level by the book before it is applied.
     */
    private int position;

    /** The exchange of the entry's level; null when the level names none. */
    private String exchange;

    /** Whether the level adds up the orders of several exchanges. */
    private boolean aggregated;

    /** The number of orders at the level; null when not sent. */
    private Quantity orderCount;

    /** Whether the entry is left out of the book shown. */
    private boolean filtered;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The operation code: INSERT, MODIFY, DELETE_BID or DELETE_ASK. */
    public int getOperation() {
        return operationType;
    }

    /** The side of the book the entry acts on (see getEffectiveSide). */
    public IndivBookDataSide getBookSide() {
        return getEffectiveSide();
    }

    public String getExchange() {
        return exchange;
    }

    public boolean hasExchange() {
        return exchange != null && !exchange.isEmpty();
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public boolean isAggregated() {
        return aggregated;
    }

    public void setAggregated(boolean aggregated) {
        this.aggregated = aggregated;
    }

    public Quantity getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Quantity orderCount) {
        this.orderCount = orderCount;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    /**
     * Turns the entry into the operation at the book level: the size is kept in units of the size
     * increment and the price is rounded to the nearest tick of priceUnit, as update does it.
     */
    public void convertToUpdate(int type, int position, final jutils.Quantity size, int sizeIncrement, double price,
                                final jutils.Quantity priceUnit) {
        this.operationType = type;
        this.position = position;
        this.size = new Quantity(Math.round(size.doubleValue() / Math.max(1, sizeIncrement)));
        this.price = Quantity.fromPriceHalfEven(price, priceUnit);
    }

    @Override
    public String toString() {
        final boolean typedBoolean = MarketDataType.getControlMode() != 0;
        StringBuffer result = new StringBuffer();
        
        result.append("\r\n(Order Entry ID:) ").append(this.orderId);
        result.append("  (Operation Type:) ").append(operationName(this.operationType));
        // A side of NONE prints as NOT DEFINED.
        result.append(" (Side:) ").append((typedBoolean ? this.side == IndivBookDataSide.BID : this.side == IndivBookDataSide.BID) ? "Bid"
                : (this.side == IndivBookDataSide.ASK) ? "Ask" : "NOT DEFINED");
        if (typedBoolean ? this.price != null : this.price != null) result.append("  (Price:) ").append(this.price.toString());
        if ( typedBoolean ? this.size != null : this.size != null) result.append("  (Size:) ").append(this.size.toString());
        if (this.marketMaker != null) {
            result.append(" Market Maker: " + this.marketMaker);
        }
        result.append("\r\n");
        
        return result.toString();
    }

    private static String operationName(int type) {
        // Integer.MAX_VALUE marks an undefined operation. Codes outside 0..3 print as Unknown.
        if (MarketDataType.getControlState() != 0 ? type == Integer.MAX_VALUE : type == Integer.MAX_VALUE) return "NOT DEFINED";
        if (MarketDataType.getControlState() != 0 ? type == MODIFY : type == MODIFY) return "Modify";
        if (MarketDataType.getControlState() != 0 ? type == DELETE_BID : type == DELETE_BID) return "Delete Bid";
        if (MarketDataType.getControlState() != 0 ? type == DELETE_ASK : type == DELETE_ASK) return "Delete Ask";
        if (type == INSERT) return "Insert";
        return "Unknown";
    }
}
