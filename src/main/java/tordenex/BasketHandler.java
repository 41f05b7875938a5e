/*
 * Holds one basket line: its contract, side, quantity, prices, order type, timing, allocation and
 * short sale settings, and copies them onto an OrderCreator through populateCreator, which fill
 * and applyTo also reach. The attributes, values and algo attributes are merged or copied onto the
 * creator by populateAlgoAttributes. That step can change the line's own order type before
 * populateCreator sends it. Many numeric fields use Double.MAX_VALUE, Integer.MAX_VALUE or
 * Long.MAX_VALUE to mean unset, and the methods that scale or copy them test for those values.
 * Most other members are plain accessors over fields that columns set one by one.
 */
package tordenex;

import feature.algotrader.AccDistFields;
import feature.algotrader.AlgoParams;
import feature.algotrader.AlgoTradeHelper;

import jalrotor.def.AccountSpec;

import norrivio.Attributes;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;
import norrivio.attribs.DiscretionaryAmt;

import jclient.ExemptReason;
import jclient.OrderCreator;
import jclient.PriceType;
import jclient.ShortSaleSlot;
import jclient.InstanceListener;
import jclient.ClientContext;

import advisor.Formats;
import fa.allocations.AllocationParams;

import jfix.ColumnFilter;
import jfix.FixUtils;
import jfix.OCAType;
import jfix.OptionRight;
import jfix.FixCharUtil;

import syvivio.OrderType;

import talnozo.Fraction;

import veldaren.OrderDescriptor;

import jutils.StringUtils;
import jutils.TradeTime;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.pcttoggle.PercentToggle;

public class BasketHandler implements OrderDescriptor, InstanceListener,
     AlgoParams
{
    protected final static Logger logger = LogManager.getLogger(BasketHandler.class);

    /**
     * Assigned only by the constructor; isEnabled and isActive return it, while isEffective
     * returns its negation.
     */
    private boolean enabled = false;
    
    private Attributes attributes = new Attributes();

    /**
     * Written onto the creator's order attributes in populateAlgoAttributes, after the line's
     * attributes are merged there.
     */
    private final BasketValues values = new BasketValues();

    /**
     * needsValue treats the line as sized once this model reports isSet, even while the share
     * quantity is still INITIAL.
     */
    private final BasketQuantity quantityModel = new BasketQuantity();

    /**
     * Its strategy decides the path in populateAlgoAttributes: for "AccuDistr" with acc-dist
     * fields available, it is read for routeOrderType instead of being copied onto the creator.
     */
    private AlgoAttributeMap algoAttributes = new AlgoAttributeMap();

    /**
     * Char side code; applyAlgoType replaces it with its normalized code, and updateShortSaleSlot
     * compares it with '6' to set the new slot's flag.
     */
    private char side;

    /**
     * Starts as Fraction.INITIAL, which needsValue counts as no size; scale leaves a quantity of
     * Fraction.UNDEFINED untouched.
     */
    private Fraction quantity = Fraction.INITIAL;

    private String symbol;

    private ColumnFilter timeInForce = ColumnFilter.DEFAULT;

    private ColumnFilter secType = ColumnFilter.UNKNOWN;

    private String displayName;

    private double limitPrice;

    private char priceClass = '2';

    private String exchange;

    private String destination;

    private String primaryExchange;

    private String currency;

    private String multiplier;

    private String overrideMultiplier;

    private String localSymbol;

    private String expiry;

    private double strike;

    private char putCall = OptionRight.NONE.putOrCall();

    private boolean exchangePending;
    /**
     * Null until set; applyAlgoType fills it only when it is null or UNSET. populateCreator and
     * getAlgoTypeName call methods on it, so those need it non-null.
     */
    private OrderType algoType;

    /**
     * Double.MAX_VALUE means no stop price; applyAlgoType puts it back to that for trailing order
     * types, and populateCreator sends it as the price when the order type has one.
     */
    private double stopLoss = Double.MAX_VALUE;

    private boolean hidden;

    /**
     * Double.MAX_VALUE means unset; populateCreator sends it as the trail amount, trail percent or
     * aux price, by order type.
     */
    private double trailStop = Double.MAX_VALUE;

    /**
     * populateCreator sends this as the aux price when the order type has one.
     */
    private double trailLimit = Double.MAX_VALUE;

    private String goodTill;
    
    private char openClose = '0';

    private String clearingAccount;

    private final TradeTime tradeTime = new TradeTime();

    private ShortSaleSlot shortSaleSlot = new ShortSaleSlot();

    private AccountSpec accountSpec = AccountSpec.NONE;

    /**
     * 7 is the default; populateCreator copies the priority onto the order attributes only when it
     * differs from 7.
     */
    private int priority = 7;

    private final BasketAllocation allocation = new BasketAllocation();
    
    /**
     * Long.MAX_VALUE means no start time; describe prints the raw value, unset included.
     */
    private long startTime = Long.MAX_VALUE;

    private long endTime = Long.MAX_VALUE;

    /**
     * Integer.MAX_VALUE means unset, as for maxQty and displaySize below.
     */
    private int minQty = Integer.MAX_VALUE;

    private int maxQty = Integer.MAX_VALUE;

    private int displaySize = Integer.MAX_VALUE;

    private String faGroup;

    private String faProfile;

    private boolean transmit;

    private OCAType ocaType;

    private String ocaGroup;

    private String orderRef;

    private String tag;

    private String memo;

    private double auxStop = Double.MAX_VALUE;

    private double auxLimit = Double.MAX_VALUE;

    private String reference;

    /**
     * Zero or negative means no sequence; getIndex maps those to Integer.MAX_VALUE.
     */
    private int sequence;

    private boolean useTrail;

    private String note;

    /** Value read from the "Value" column while the line had no size of its own. */
    private Object gatedValue;

    public boolean isEnabled()
    {
        return enabled;
    }
    
    public boolean isEffective()
    {
        return !enabled;
    }

    /** Same as isEnabled: the line takes the values read for it. */
    public boolean isActive()
    {
        return enabled;
    }

    public AccountSpec getAccountSpec()
    {
        return accountSpec;
    }

    public Attributes getAttributes()
    {
        return attributes;
    }

    /** The attribute fields of the basket line, which columns fill in. */
    public Attributes fields()
    {
        return attributes;
    }

    /** Same as fields(). */
    public Attributes attributes()
    {
        return attributes;
    }

    /** The line's percent-change quantity, when it gives one. */
    public BasketQuantity getQuantityModel()
    {
        return quantityModel;
    }

    /** Numeric and character attribute values read from the basket file. */
    public BasketValues getValues()
    {
        return values;
    }

    @Override
    public AlgoAttributeMap getAlgoAttributes()
    {
        return algoAttributes;
    }

    @Override
    public AccDistFields getAccDistFields()
    {
        return attributes.getAccDistFields();
    }

    public char getSide()
    {
        return side;
    }

    public Fraction getQuantity()
    {
        return quantity;
    }

    public Fraction getQuantityCopy()
    {
        return quantity;
    }

    public String getSymbol()
    {
        return symbol;
    }

    /** The legs of a combo ticket; null for a ticket of a single contract. */
    private jalrorio.ComboDefinition comboLegs;

    public jalrorio.ComboDefinition getComboLegs()
    {
        return comboLegs;
    }

    public void setComboLegs(jalrorio.ComboDefinition legs)
    {
        comboLegs = legs;
    }

    /**
     * The raw filter passed through ValueFactory.normalize; getTimeInForce returns it unchanged.
     */
    public ColumnFilter getTimeInForceResolved()
    {
        return ValueFactory.normalize(timeInForce);
    }

    public ColumnFilter getTimeInForce()
    {
        return timeInForce;
    }

    /** The code of the line's time in force ('6' for GTD); ' ' where it names none. */
    public char getTypeCode()
    {
        // A null timeInForce is passed on as a null name instead of being dereferenced.
        return jfix.FieldFormatter.nameToCode(timeInForce == null ? null : timeInForce.getCode());
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public double getLimitPrice()
    {
        return limitPrice;
    }

    public char getPriceClass()
    {
        return priceClass;
    }

    public String getExchange()
    {
        return exchange;
    }

    public void setExchange(String exchange)
    {
        this.exchange = exchange;
    }

    /** Primary (listing) exchange of the contract, given after the routing exchange. */
    public String getPrimaryExchange()
    {
        return primaryExchange;
    }

    public void setPrimaryExchange(String primaryExchange)
    {
        this.primaryExchange = primaryExchange;
    }

    /** Routing exchange of the line: the destination the order is sent to. */
    public String getRoutingExchange()
    {
        return destination;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    /** Contract multiplier given with the line; null when the contract's own applies. */
    public String getMultiplier()
    {
        return multiplier;
    }

    public void setMultiplier(String multiplier)
    {
        this.multiplier = multiplier;
    }

    /** Multiplier that replaces the contract's, when given. */
    public String getOverrideMultiplier()
    {
        return overrideMultiplier;
    }

    public void setOverrideMultiplier(String overrideMultiplier)
    {
        this.overrideMultiplier = overrideMultiplier;
    }

    public String getLocalSymbol()
    {
        return localSymbol;
    }

    public void setLocalSymbol(String localSymbol)
    {
        this.localSymbol = localSymbol;
    }

    public String getExpiry()
    {
        return expiry;
    }

    public void setExpiry(String expiry)
    {
        this.expiry = expiry;
    }

    public double getStrike()
    {
        return strike;
    }

    public void setStrike(double strike)
    {
        this.strike = strike;
    }

    /** Put/call code of an option line. */
    public char getPutCall()
    {
        return putCall;
    }

    public void setPutCall(char putCall)
    {
        this.putCall = putCall;
    }

    /** Security id type and id of the line, kept with its attributes. */
    public Attributes getSecurity()
    {
        return attributes;
    }

    /** Whether the exchange is still to be confirmed by the user (a zero exchange kept as is). */
    public boolean isExchangePending()
    {
        return exchangePending;
    }

    public void setExchangePending(boolean exchangePending)
    {
        this.exchangePending = exchangePending;
    }

    public String getDestination()
    {
        return destination;
    }

    @Override
    public OrderType getAlgoType()
    {
        return algoType;
    }

    /** The order type the line's order is created with. */
    public OrderType getOrderType()
    {
        return algoType;
    }

    public double getStopLoss()
    {
        return stopLoss;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public double getTrailStop()
    {
        return trailStop;
    }

    public double getTrailLimit()
    {
        return trailLimit;
    }

    public String getGoodTill()
    {
        return goodTill;
    }

    public char getOpenClose()
    {
        return openClose;
    }

    public String getClearingAccount()
    {
        return clearingAccount;
    }

    public TradeTime getTradeTime()
    {
        return tradeTime;
    }

    public ShortSaleSlot getShortSaleSlot()
    {
        return shortSaleSlot;
    }

    public AllocationParams getAllocation()
    {
        return allocation;
    }

    /** The line's allocation, as the basket fields set it. */
    public BasketAllocation getTarget()
    {
        return allocation;
    }

    public int getPriority()
    {
        return priority;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public int getMinQty()
    {
        return minQty;
    }

    public int getMaxQty()
    {
        return maxQty;
    }

    public int getDisplaySize()
    {
        return displaySize;
    }

    @Override
    public boolean isLocked()
    {
        return false;
    }

    @Override
    public boolean isChildOrder()
    {
        return false;
    }

    public String getFaGroup()
    {
        return faGroup;
    }

    public String getFaProfile()
    {
        return faProfile;
    }

    @Override
    public boolean isTopLevel()
    {
        // A line with an empty or missing parent key is top level; getLevel reports 0 either way.
        return StringUtils.isEmpty(getAttributes().getParentKey());
    }

    @Override
    public int getLevel()
    {
        return 0;
    }

    public boolean isTransmit()
    {
        return transmit;
    }

    public OCAType getOcaType()
    {
        return ocaType;
    }

    public String getOcaGroup()
    {
        return ocaGroup;
    }

    public String getOrderRef()
    {
        return orderRef;
    }

    public String getTag()
    {
        return tag;
    }

    public String getMemo()
    {
        return memo;
    }

    public double getAuxStop()
    {
        return auxStop;
    }

    public double getAuxLimit()
    {
        return auxLimit;
    }

    public String getReference()
    {
        return reference;
    }

    public int getSequence()
    {
        return sequence;
    }

    public boolean isUseTrail()
    {
        return useTrail;
    }

    public String getNote()
    {
        return note;
    }

    /**
     * The line's labels in the order a FieldDispatcher tries them: the order reference first,
     * then the tag, the memo, the sequence number and the free reference text.
     */
    public String getPrimaryText()
    {
        return orderRef;
    }

    public String getSecondaryText()
    {
        return tag;
    }

    public String getTertiaryText()
    {
        return memo;
    }

    /**
     * The sequence number of the line; Integer.MAX_VALUE when the line has none.
     */
    public int getIndex()
    {
        // E.g. sequence 3 gives 3, while 0 or -1 gives Integer.MAX_VALUE, so unnumbered lines
        // compare above every numbered one.
        return sequence > 0 ? sequence : Integer.MAX_VALUE;
    }

    public String getAltText()
    {
        return reference;
    }

    @Override
    public String getSideName()
    {
        return FixCharUtil.sideToString(side);
    }

    @Override
    public String getAlgoTypeName()
    {
        return algoType.toString();
    }

    @Override
    public String getExchangeName()
    {
        return exchange;
    }

    @Override
    public Fraction getQuantityFraction()
    {
        return quantity;
    }

    @Override
    public double getStopLossValue()
    {
        return stopLoss;
    }

    @Override
    public double getTrailLimitValue()
    {
        return trailLimit;
    }

    @Override
    public double getTrailStopValue()
    {
        return trailStop;
    }

    @Override
    public double getCashAmount()
    {
        // Read from the DiscretionaryAmt attribute as a double.
        return attributes.getDouble(DiscretionaryAmt.class);
    }

    @Override
    public boolean isRestricted()
    {
        return false;
    }

    public void setTrailStop(double trailStop)
    {
        this.trailStop = trailStop;
    }

    public void setTrailLimit(double trailLimit)
    {
        this.trailLimit = trailLimit;
    }

    public void setGoodTill(String goodTill)
    {
        this.goodTill = goodTill;
    }

    public void setClearingAccount(String clearingAccount)
    {
        this.clearingAccount = clearingAccount;
    }

    public void setExchangeFromRaw(String exchange)
    {
        // Stores the exchange in the form FixUtils.normalizeExchange returns, not the raw text.
        this.exchange = FixUtils.normalizeExchange(exchange);
    }

    @Override
    public void setStopLoss(double stopLoss)
    {
        this.stopLoss = stopLoss;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public void setAlgoType(OrderType algoType)
    {
        this.algoType = algoType;
    }

    public void setDestination(String destination)
    {
        this.destination = destination;
    }

    public void setPriceClass(char priceClass)
    {
        this.priceClass = priceClass;
    }

    /** Sets the right by its FIX code: PUT '0', CALL '1', NONE '2'. */
    public void setPriceClass(OptionRight right)
    {
        setPriceClass(right.putOrCall());
    }

    public void setTimeInForce(ColumnFilter tif)
    {
        timeInForce = tif;
    }

    public ColumnFilter getSecType()
    {
        return secType;
    }

    public void setSecType(ColumnFilter secType)
    {
        this.secType = secType;
    }

    public void setShortSaleSlotSymbol(String symbol)
    {
        shortSaleSlot.setLocation(symbol);
    }

    public void setShortSaleSlotValue(int value)
    {
        shortSaleSlot.setSlot(value);
    }

    /** Sets the short sale slot's location. */
    public void setShortLocation(String location)
    {
        setShortSaleSlotSymbol(location);
    }

    /** Sets the short sale slot code. */
    public void setShortSale(int code)
    {
        setShortSaleSlotValue(code);
    }

    public void setExemptReason(ExemptReason reason)
    {
        shortSaleSlot.setExemptReason(reason);
    }

    public void setSide(char side)
    {
        this.side = side;
    }

    public void setQuantity(Fraction quantity)
    {
        this.quantity = quantity;
    }

    /** True while the line has neither a share size nor a percent size, so a "Value" column applies. */
    public boolean needsValue()
    {
        // E.g. quantity INITIAL with no percent set gives true; quantity 100, or any set percent,
        // gives false.
        return (quantity == null || quantity.equals(Fraction.INITIAL)) && !quantityModel.isSet();
    }

    public Object getGatedValue()
    {
        return gatedValue;
    }

    public void setGatedValue(Object value)
    {
        gatedValue = value;
    }

    public void setLimitPrice(double px)
    {
        limitPrice = px;
    }

    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }

    public void setOpenClose(char openClose)
    {
        this.openClose = openClose;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public void setMinQty(int minQty)
    {
        this.minQty = minQty;
    }

    public void setMaxQty(int maxQty)
    {
        this.maxQty = maxQty;
    }

    public void setDisplaySize(int displaySize)
    {
        this.displaySize = displaySize;
    }

    public void setFaGroup(String faGroup)
    {
        this.faGroup = faGroup;
    }

    public void setFaProfile(String faProfile)
    {
        this.faProfile = faProfile;
    }

    public void setTransmit(boolean transmit)
    {
        this.transmit = transmit;
    }

    public void setOcaType(OCAType ocaType)
    {
        this.ocaType = ocaType;
    }

    public void setOcaGroup(String ocaGroup)
    {
        this.ocaGroup = ocaGroup;
    }

    public void setOrderRef(String orderRef)
    {
        this.orderRef = orderRef;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public void setAuxStop(double auxStop)
    {
        this.auxStop = auxStop;
    }

    public void setAuxLimit(double auxLimit)
    {
        this.auxLimit = auxLimit;
    }

    public void setReference(String reference)
    {
        this.reference = reference;
    }

    public void setDisplayName(String name)
    {
        displayName = name;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public void setUseTrail(boolean useTrail)
    {
        this.useTrail = useTrail;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    protected static final ClientContext clientContext()
    {
        return ClientContext.getInstance();
    }

    public BasketHandler(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setAccountSpec(AccountSpec accountSpec)
    {
        this.accountSpec = accountSpec;
    }

    void applyAlgoType(OrderType orderType, double trailStop)
    {
        // Runs on every call, even when the order type is already set, so the side is always left
        // in normalized form.
        side = FixCharUtil.normalizeSide(side).code();

        // Fills only a missing type; the trailStop argument is used only when that filled type is
        // trailing, so an existing trail price is kept.
        if (algoType == null || algoType == OrderType.UNSET) {
            algoType = orderType;
            if (OrderType.isTrailing(orderType)) {
                this.trailStop = trailStop;
            }
        }
        // Tests the resulting type, so a line that already had a trailing type also loses its stop
        // price, which becomes Double.MAX_VALUE.
        if (OrderType.isTrailing(algoType)) {
            this.stopLoss = Double.MAX_VALUE;
        }
    }

    public void scale(float factor)
    {
        // An UNDEFINED quantity returns at once, so its size and aux stop are not scaled either.
        if (quantity == Fraction.UNDEFINED) {
            return;
        }
        // Whole quantities are rounded to a whole number: 100 × 1.5 = 150, and 7 × 0.5 = 3.5
        // rounds to 4. Fractional quantities are multiplied by the factor as a Fraction, without
        // rounding.
        quantity = quantity.isWhole()
            ? Fraction.valueOf((double) Math.round(quantity.doubleValue() * factor))
            : quantity.multiply(Fraction.of((double) factor));
        int size = attributes.getSize();
        // Integer.MAX_VALUE marks no size and is skipped; scaling it would overflow the sentinel.
        if (size != Integer.MAX_VALUE) {
            attributes.setSize(Math.round(size * factor));
        }
        // The aux stop moves with the quantity, e.g. 2.0 × 1.5 = 3.0, unless it is the unset
        // Double.MAX_VALUE.
        if (getAuxStop() != Double.MAX_VALUE) {
            setAuxStop(getAuxStop() * factor);
        }
    }

    public boolean isPercentAllowed()
    {
        // Percent sizing needs both the global percent mode and a toggle on this line that is
        // present and not inactive.
        if (!ClientContext.isPercentModeEnabled()) {
            return false;
        }
        PercentToggle toggle = attributes.getPercentToggle();
        return toggle != null && !toggle.isInactive();
    }

    public void updateShortSaleSlot()
    {
        // Rebuilds the slot only when its symbol or account differs from the line's. A null
        // account returns early and keeps the old slot.
        if (!StringUtils.equalStrings(shortSaleSlot.getSymbol(), symbol)
            || !StringUtils.equalObjects(shortSaleSlot.getAccount(), getAccountSpec())) {
            if (getAccountSpec() == null) {
                return;
            }
            ShortSaleSlot old = shortSaleSlot;
            shortSaleSlot = new ShortSaleSlot(symbol, getAccountSpec()
                .getName(), getSide() == '6');
            // Carries the location, slot code and exempt reason over to the rebuilt slot, so a
            // change of symbol or account keeps what was chosen before.
            shortSaleSlot.setLocation(old.getLocation());
            shortSaleSlot.setSlot(old.getSlot());
            shortSaleSlot.setExemptReason(old.getExemptReason());
        }
    }

    /** Brings the line up to date before it is copied onto an order. */
    public void prepare()
    {
        updateShortSaleSlot();
    }

    /** Copies this line onto the creator, as populateCreator does. */
    public void fill(OrderCreator creator)
    {
        populateCreator(creator);
    }

    /** Copies this line onto the creator, as populateCreator does. */
    public void applyTo(OrderCreator creator)
    {
        populateCreator(creator);
    }

    /** The basket name the line was saved with; null when it gives none. */
    public String getBasketName()
    {
        return attributes.getBasketName();
    }

    /**
     * The line's cash value in the instrument's currency, as its attributes hold it;
     * Double.MAX_VALUE when unset.
     */
    public double getCurrencyValue()
    {
        return attributes.localCashQuantity();
    }

    /**
     * The total size of the line's order: the total quantity it gives, else its own quantity.
     */
    public Fraction getTotalSize()
    {
        // A total quantity attribute that parses to a value wins; otherwise the line's own
        // quantity is used.
        Fraction total = Fraction.parse(attributes.getTotalQuantity());
        return total.hasValue() ? total : quantity;
    }

    /** What the line describes: its display name, or its symbol when it has none. */
    public String getDescription()
    {
        // Falls back to the symbol when the display name is null or empty.
        return StringUtils.isEmpty(displayName) ? symbol : displayName;
    }

    public void populateCreator(OrderCreator creator)
    {
        creator.setOpenClose(getOpenClose());
        creator.setSide(getSide());
        creator.setQuantity(getQuantityCopy());
        // Runs before setOrderType below because it can change this line's order type, through
        // applyRouteOrderType or setAlgoTypeOverride(FALLBACK), and the creator must get the
        // changed type.
        populateAlgoAttributes(creator);

        creator.setOrderType(getAlgoType());
        // The order type's flags choose the fields: the price comes from stopLoss, the aux price
        // from trailLimit, and the trail value from trailStop.
        if (getAlgoType().hasPrice()) {
            creator.setPriceType(PriceType.ABSOLUTE);
            creator.setPrice(getStopLoss());
        }
        if (getAlgoType().hasAuxPrice()) {
            creator.setAuxPriceType(PriceType.ABSOLUTE);
            creator.setAuxPrice(getTrailLimit());
        }
        // The trail value goes to exactly one place, by type: trail amount, trail percent, or aux
        // price. This overwrites any aux price set just above. For any other trailing type, an
        // unset value is ignored silently and a set one is logged.
        if (getAlgoType().hasTrailPrice()) {
            double trailPrice = getTrailStop();
            if (getAlgoType().isTrailAmount()) {
                creator.setTrailAmount(trailPrice);
            }
            else if (getAlgoType().isTrailPercent()) {
                creator.setTrailPercent(trailPrice);
            }
            else if (getAlgoType().isAuxTrail()) {
                creator.setAuxPriceType(PriceType.ABSOLUTE);
                creator.setAuxPrice(trailPrice);
            }
            else if (trailPrice != Double.MAX_VALUE) {
                logger.error("Error: unknown aux price in basket");
            }
        }
        // Writes the normalized exchange back onto this line, not onto the creator.
        setExchangeFromRaw(getExchange());
        setOpenClose(getOpenClose());

        creator.setTradeTime(getTradeTime());
        creator.setShortSaleSlot(getShortSaleSlot());
        creator.setAccountSpec(getAccountSpec());
        creator.setAllocation(getAllocation());
        if (getPriority() != 7) {
            creator.getOrderAttributes().setPriority(getPriority());
        }
    }

    private void populateAlgoAttributes(OrderCreator creator)
    {
        // Attributes go first, then values, so values overwrite any attribute they share a field
        // with.
        creator.getOrderAttributes().mergeFrom(getAttributes());
        values.applyTo(creator.getOrderAttributes());
        // Without algo support, or when no acc-dist fields exist for this line, or when the
        // strategy is not "AccuDistr", the algo attributes are just copied onto the creator.
        if (clientContext().getCapabilities().supportsAlgos()) {
            final AccDistFields accDistFields = clientContext().getAlgoTrader().getAccDist()
                .fieldsFor(this);
            if (accDistFields != AccDistFields.NONE) {
                if (StringUtils.equalStrings(getAlgoAttributes()
                    .getStrategy(), "AccuDistr")) {
                    // On this path the algo attributes are not copied onto the creator; only the
                    // acc-dist fields are set.
                    creator.getOrderAttributes().setAccDistFields(accDistFields);
                    AlgoAttribute routeOrderTypeAttr = getAlgoAttributes()
                        .get("routeOrderType");
                    if (routeOrderTypeAttr != null) {
                        OrderType routeOrderType = OrderType
                            .fromCode(routeOrderTypeAttr.getValue());
                        // Uses the routeOrderType only when it equals the line's current type and
                        // that type is routable; any other value, including a code fromCode does
                        // not match, switches the line to OrderType.FALLBACK.
                        if (routeOrderType == getAlgoType()
                            && OrderType.ROUTABLE.contains(getAlgoType())) {
                            AlgoTradeHelper.applyRouteOrderType(this,
                                routeOrderType, false);
                        }
                        else {
                            setAlgoTypeOverride(OrderType.FALLBACK);
                        }
                    }
                }
                else {
                    creator.getAlgoAttributes().copyFrom(getAlgoAttributes());
                }
            }
            else {
                creator.getAlgoAttributes().copyFrom(getAlgoAttributes());
            }
        }
        else {
            creator.getAlgoAttributes().copyFrom(getAlgoAttributes());
        }
    }

    public void resetShortSaleSlot()
    {
        // Discards location, slot code and exempt reason, unlike updateShortSaleSlot, which keeps
        // them.
        shortSaleSlot = new ShortSaleSlot();
    }

    @Override
    public int getPositionCount()
    {
        // Position count is the quantity's int value as Fraction.intValue gives it.
        return getQuantityCopy().intValue();
    }

    public void flipQuantity()
    {
        // E.g. 100 becomes -100 and -100 becomes 100.
        quantity = quantity.negate();
    }

    public String describe()
    {
        // Gives " <startTime> <side> <quantity> <symbol> <order type>...", with a leading space;
        // toString returns the same text.
        StringBuilder sb = new StringBuilder();
        sb.append(' ');
        sb.append(startTime);
        sb.append(' ');
        sb.append(FixCharUtil.sideToString(side));
        sb.append(' ');
        sb.append(quantity.format());
        sb.append(' ');
        sb.append(symbol);
        sb.append(' ');
        sb.append(algoType);
        sb.append("...");
        return sb.toString();
    }

    public String toDisplayString()
    {
        StringBuilder ret = new StringBuilder();
        ret.append(FixCharUtil.sideToString(side)).append(" ");
        // With percent sizing allowed, the toggle's percent is shown in place of the quantity,
        // formatted with Formats.PERCENT_FORMAT.
        String qty = isPercentAllowed()
            ? Formats.PERCENT_FORMAT.format(attributes
                .getPercentToggle().getPercent())
            : "" + quantity.format();
        ret.append(qty).append(" ");
        ret.append(symbol).append(" ");
        ret.append(getUpperExchange());
        return ret.toString();
    }

    public String getUpperExchange()
    {
        // A null exchange, or "INVALID" in any case, falls back to the destination in upper case,
        // and then to "SMART" when there is no destination; e.g. exchange null with destination
        // "abc" gives "ABC".
        return (exchange == null || "INVALID".equalsIgnoreCase(exchange))
            ? (destination == null)
                ? "SMART"
                : destination.toUpperCase()
            : exchange.toUpperCase();
    }

    @Override
    public String toString()
    {
        return describe();
    }
    
    @Override
    public void setAlgoTypeOverride(OrderType orderType)
    {
        // populateAlgoAttributes calls this to swap the line's type before populateCreator sends
        // it.
        setAlgoType(orderType);
    }

    /** Whether the line's order has been sent; set by the submitter. */
    private boolean submitted;

    /** Whether the line is to be matched internally rather than routed out. */
    private boolean internalMatch;

    /** The number of routes the line's order is sent through; one by default. */
    private int routeCount = 1;

    public boolean isSubmitted()
    {
        return submitted;
    }

    public void setSubmitted(boolean submitted)
    {
        this.submitted = submitted;
    }

    public boolean isInternalMatch()
    {
        return internalMatch;
    }

    public void setInternalMatch(boolean internalMatch)
    {
        this.internalMatch = internalMatch;
    }

    public int getRouteCount()
    {
        return routeCount;
    }

    public void setRouteCount(int routeCount)
    {
        // Clamped to at least one route, so 0 or -2 is stored as 1.
        this.routeCount = Math.max(1, routeCount);
    }
}
