/*
 * Builds orders for the contracts selected where a hotkey runs and puts them on the page they were
 * asked for from. One OrderTemplate holds the side, type, time in force, price types, and the
 * fixed price and quantity. createOrders makes one order from it for each selection with a
 * non-empty contract. execute checks the selection with canHandle, finds the page with pageOf,
 * records the selection context, then adds each order. Labels and describeSide build the default
 * label and tooltip, and every attached-order setting of IAttachedOrderSupport is stored in one
 * AttachedOrderData2.
 */
package pelbetec;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JPanel;

import jclient.ApplicationMode;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.Order;
import jclient.PriceType;

import jfix.FixSettlementType;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;

import talnozo.Fraction;

import trader.common.ValidationException;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;

/**
 * A hotkey that creates an order for each selected contract, from the action's order template
 * (side, order type, price, quantity, time in force). The orders are added as order lines to the
 * page they were asked for from.
 */
public class CreateOrderAction extends HotkeyAction implements belvalio.IAttachedOrderSupport
{
    /** The order the action makes: side, prices, quantity and time in force. */
    public static class OrderTemplate
    {
        /**
         * Starts as a buy; the protected constructor that takes a side replaces it.
         */
        private char m_side = Order.BUY;
        /**
         * Order type and time in force are kept as codes. newOrder passes them on as they stand,
         * while newCreator converts them through OrderType.fromName and FieldFormatter.toTif.
         */
        private String m_orderType = "LMT";
        private String m_timeInForce = "DAY";
        /**
         * Drives the generated label: DEFAULT, NONE or null adds no price word to getLabel.
         */
        private PriceType m_priceType = PriceType.DEFAULT;
        /**
         * Becomes the creator's aux price type in newCreator; newOrder does not use it.
         */
        private PriceType m_secondaryPriceType = PriceType.NONE;
        private PriceType m_defaultPriceType = PriceType.DEFAULT;
        /**
         * Only with the ABSOLUTE reference is m_limitPrice copied into orders and creators. Any
         * other reference leaves the price unset, even when m_limitPrice holds a number.
         */
        private PriceType m_limitReference = PriceType.ABSOLUTE;
        private double m_limitOffset;
        private String m_limitOffsetType = "AMT";
        private PriceType m_stopReference = PriceType.LAST;
        private double m_stopOffset;
        private String m_stopOffsetType = "AMT";
        private String m_priceRule = "";
        /**
         * NaN marks "no fixed price" and is tested with Double.isNaN, because NaN never compares
         * equal to itself.
         */
        private double m_limitPrice = Double.NaN;
        /**
         * NaN, zero and negative values all leave the order's quantity unset, so a quantity of 0
         * or -5 behaves like NaN.
         */
        private double m_quantity = Double.NaN;
        private int m_contractId;

        public char getSide()
        {
            return m_side;
        }

        public void setSide( char side )
        {
            m_side = side;
        }

        public String getOrderType()
        {
            return m_orderType;
        }

        public void setOrderType( String orderType )
        {
            m_orderType = orderType;
        }

        public String getTimeInForce()
        {
            return m_timeInForce;
        }

        public void setTimeInForce( String tif )
        {
            m_timeInForce = tif;
        }

        /** Price the limit is taken from (bid, ask, last, a fixed price...). */
        public PriceType getPriceType()
        {
            return m_priceType;
        }

        public void setPriceType( PriceType priceType )
        {
            m_priceType = priceType;
        }

        public PriceType getSecondaryPriceType()
        {
            return m_secondaryPriceType;
        }

        public void setSecondaryPriceType( PriceType priceType )
        {
            m_secondaryPriceType = priceType;
        }

        public PriceType getDefaultPriceType()
        {
            return m_defaultPriceType;
        }

        public void setDefaultPriceType( PriceType priceType )
        {
            m_defaultPriceType = priceType;
        }

        public PriceType getLimitReference()
        {
            return m_limitReference;
        }

        public void setLimitReference( PriceType reference )
        {
            m_limitReference = reference;
        }

        public double getLimitOffset()
        {
            return m_limitOffset;
        }

        public void setLimitOffset( double offset )
        {
            m_limitOffset = offset;
        }

        /** "AMT" for an amount, "PCT" for a percent of the reference price. */
        public String getLimitOffsetType()
        {
            return m_limitOffsetType;
        }

        public void setLimitOffsetType( String type )
        {
            m_limitOffsetType = type;
        }

        public PriceType getStopReference()
        {
            return m_stopReference;
        }

        public void setStopReference( PriceType reference )
        {
            m_stopReference = reference;
        }

        public double getStopOffset()
        {
            return m_stopOffset;
        }

        public void setStopOffset( double offset )
        {
            m_stopOffset = offset;
        }

        public String getStopOffsetType()
        {
            return m_stopOffsetType;
        }

        public void setStopOffsetType( String type )
        {
            m_stopOffsetType = type;
        }

        /** Rounding rule of computed prices. */
        public String getPriceRule()
        {
            return m_priceRule;
        }

        public void setPriceRule( String rule )
        {
            m_priceRule = rule;
        }

        /** Fixed limit price; NaN where the price comes from the reference. */
        public double getLimitPrice()
        {
            return m_limitPrice;
        }

        public void setLimitPrice( double price )
        {
            m_limitPrice = price;
        }

        /** Quantity; NaN for the page's default quantity. */
        public double getQuantity()
        {
            return m_quantity;
        }

        public void setQuantity( double quantity )
        {
            m_quantity = quantity;
        }

        /** Contract the template is fixed to; 0 for the selected one. */
        public int contractId()
        {
            return m_contractId;
        }

        public void setContractId( int contractId )
        {
            m_contractId = contractId;
        }

        /** A creator of a new order with the template's side, type, time in force, price types, limit price and quantity. */
        public jclient.OrderCreator newCreator()
        {
            // Every creator is for a new order; the contract is left empty here and filled later,
            // for example by customize.
            jclient.OrderCreator creator = new jclient.OrderCreator( trader.order.OrderKind.NEW );
            creator.setSide( m_side );
            creator.setOrderType( syvivio.OrderType.fromName( m_orderType ) );
            creator.setTimeInForce( jfix.FieldFormatter.toTif( m_timeInForce ) );
            creator.setPriceType( m_priceType );
            creator.setAuxPriceType( m_secondaryPriceType );
            // A limit price of 10.5 with reference LAST is not set; with ABSOLUTE it is.
            if ( !Double.isNaN( m_limitPrice ) && m_limitReference == PriceType.ABSOLUTE )
            {
                creator.setPrice( m_limitPrice );
            }
            if ( !Double.isNaN( m_quantity ) && m_quantity > 0 )
            {
                creator.setQuantity( m_quantity );
            }
            return creator;
        }

        /** A new order for the contract with the template's settings. */
        public Order newOrder( Contract2 contract )
        {
            // Mirrors newCreator but sets no price types. The quantity is wrapped in a Fraction,
            // so 100.0 becomes a Fraction of 100.
            Order o = new Order( contract );
            o.setSide( m_side );
            o.setOrderTypeCode( m_orderType );
            o.setTimeInForce( m_timeInForce );
            if ( !Double.isNaN( m_limitPrice ) && m_limitReference == PriceType.ABSOLUTE )
            {
                o.setLimitPrice( m_limitPrice );
            }
            if ( !Double.isNaN( m_quantity ) && m_quantity > 0 )
            {
                o.setQuantity( new Fraction( m_quantity ) );
            }
            return o;
        }
    }

    /** Labels of the price types, for menus and buttons. */
    public static class Labels
    {
        /** Label of an order priced from the price type, e.g. "Bid" or "Mid". */
        public String labelFor( PriceType type )
        {
            // These three give an empty label, so getLabel shows the side alone.
            if ( type == null || type == PriceType.NONE || type == PriceType.DEFAULT )
            {
                return "";
            }
            if ( type == PriceType.BIDASK_MIDPOINT )
            {
                return "Mid";
            }
            // Lowercases the enum name and capitalizes only its first letter, turning LAST into
            // "Last" and underscores into spaces. Enum names are never empty, so charAt(0) cannot
            // fail.
            String n = type.name().replace( '_', ' ' ).toLowerCase();
            return Character.toUpperCase( n.charAt( 0 ) ) + n.substring( 1 );
        }
    }

    /**
     * Labels holds no state, so one shared instance serves every action.
     */
    private static final Labels LABELS = new Labels();

    /**
     * The one template returned by defaults, orderDefaults, template and getPriceSpec. A change
     * made through any of them is seen by all and by createOrders.
     */
    private final OrderTemplate m_template = new OrderTemplate();
    /**
     * Null or empty means getLabel builds the label from the template.
     */
    private String m_label;
    private String m_description;
    private String m_symbol;
    private String m_exchange;
    /**
     * Three states: true, false, or null for not set.
     */
    private Boolean m_preferred;
    private boolean m_autoSubmit;
    private FixSettlementType m_settlementType;
    /**
     * Transient, so Java serialization skips it and it reads back as null.
     */
    private transient EventObject m_triggerEvent;
    /** Where the orders of the last run were asked for. */
    protected transient SelectionContext lastSelection;

    public CreateOrderAction()
    {
        super( "Create_Order", ApplicationMode.TRADING );
    }

    public CreateOrderAction( Tag tag )
    {
        super( tag, ApplicationMode.TRADING );
    }

    /**
     * Fixes the side at construction, after the tag constructor has set up the action.
     */
    protected CreateOrderAction( Tag tag, char side )
    {
        this( tag );
        m_template.setSide( side );
    }

    /** "BUY", "SELL" or "SSHORT" for a side code. */
    public static String describeSide( char side )
    {
        // Codes other than the three return the character itself, so 'X' gives "X".
        switch ( side )
        {
            case 'B':
                return "BUY";
            case 'S':
                return "SELL";
            case 'T':
                return "SSHORT";
            default:
                return String.valueOf( side );
        }
    }

    /**
     * This accessor and the next three all return the same template object.
     */
    public OrderTemplate defaults()
    {
        return m_template;
    }

    public OrderTemplate orderDefaults()
    {
        return m_template;
    }

    public OrderTemplate template()
    {
        return m_template;
    }

    public OrderTemplate getPriceSpec()
    {
        return m_template;
    }

    public Labels labels()
    {
        return LABELS;
    }

    public char getSide()
    {
        return m_template.getSide();
    }

    public void setLabel( String label )
    {
        m_label = label;
    }

    /** The label set for the action, else "BUY"/"SELL" with the price type. */
    @Override
    public String getLabel()
    {
        // An explicit label wins over the generated one.
        if ( m_label != null && !m_label.isEmpty() )
        {
            return m_label;
        }
        String price = LABELS.labelFor( m_template.getPriceType() );
        // Side 'S' with price type LAST gives "SELL Last"; with DEFAULT it gives just "SELL".
        return describeSide( m_template.getSide() ) + ( price.isEmpty() ? "" : " " + price );
    }

    /** Title for the selection; the flavor picks short ('S') or long text. */
    protected String getTitle( char flavor, SelectionGroup selection )
    {
        Contract2 c = selection == null ? null : selection.getContract();
        // The short flavor, or a missing selection or contract, gives the label alone; otherwise
        // the symbol is added, as in "BUY Mid XYZ".
        return c == null || flavor == 'S' ? getLabel() : getLabel() + " " + c.getSymbol();
    }

    @Override
    public String getDescription()
    {
        // Falls back to the inherited description until one is set here.
        return m_description != null ? m_description : super.getDescription();
    }

    public void setDescription( String description )
    {
        m_description = description;
    }

    public String getSymbol()
    {
        return m_symbol;
    }

    public void setSymbol( String symbol )
    {
        m_symbol = symbol;
    }

    public String getExchange()
    {
        return m_exchange;
    }

    public void setExchange( String exchange )
    {
        m_exchange = exchange;
    }

    /** Whether the action is the preferred one of its button; null where not set. */
    public Boolean getPreferred()
    {
        return m_preferred;
    }

    public void setPreferred( Boolean preferred )
    {
        m_preferred = preferred;
    }

    /** Whether created orders are transmitted at once. */
    public boolean isAutoSubmit()
    {
        return m_autoSubmit;
    }

    public void setAutoSubmit( boolean autoSubmit )
    {
        m_autoSubmit = autoSubmit;
    }

    public FixSettlementType getSettlementType()
    {
        return m_settlementType;
    }

    public void setSettlementType( FixSettlementType type )
    {
        m_settlementType = type;
    }

    /** The key press or click that ran the action, or null. */
    public EventObject getTriggerEvent()
    {
        return m_triggerEvent;
    }

    public void setTriggerEvent( EventObject event )
    {
        m_triggerEvent = event;
    }

    /** Tooltip with the action's description. */
    public String getFullTooltip()
    {
        return formatTooltip( getTooltip() );
    }

    /** The text with the action's label in front. */
    protected String formatTooltip( String text )
    {
        // Null, empty, or text equal to the label yields the label alone, which avoids "BUY: BUY".
        // Other text gives "label: text".
        return text == null || text.isEmpty() || text.equals( getLabel() ) ? getLabel() : getLabel() + ": " + text;
    }

    /** Settings panel of the action in the hotkey editor; none by default. */
    public JPanel getPanel( int flavor )
    {
        return createSettingsPanel( flavor );
    }

    /** Whether the settings panel holds valid input. */
    public boolean checkPanel( JPanel panel ) throws ValidationException
    {
        return true;
    }

    /** Description of the settings in the panel. */
    public String getText( JPanel panel ) throws ValidationException
    {
        return getDescription();
    }

    protected HotkeyHandler2 getHotkeyHandler( Component source )
    {
        return findHandler( source );
    }

    protected HotkeySelection getSource( Component source )
    {
        return getSelection( source );
    }

    protected SelectionContext selectionFor( Object source )
    {
        return getSelectionContext( source );
    }

    /** Fits the creator to the selection: it takes the selected contract where it has none yet. */
    public jclient.OrderCreator customize( jclient.OrderCreator creator, HotkeySelection2 selection )
    {
        // Takes the selection's contract only when the creator has none and the selection has one,
        // so an existing contract is never replaced. The editor type, by contrast, is overwritten
        // whenever the selection has one.
        if ( selection != null && Contract2.isEmpty( creator.getContract() ) && !Contract2.isEmpty( selection.getContract() ) )
        {
            creator.setContract( selection.getContract() );
        }
        if ( selection != null && selection.getEditorType() != null )
        {
            creator.setEditorType( selection.getEditorType() );
        }
        // Returns the same creator it was given, now changed.
        return creator;
    }

    /** Whether the selections hold a contract to make an order for. */
    public boolean canHandle( HotkeySelection2[] selections )
    {
        // A null array gives false, and null entries are skipped. One entry with a non-empty
        // contract is enough for true.
        if ( selections != null )
        {
            for ( HotkeySelection2 s : selections )
            {
                if ( s != null && !Contract2.isEmpty( s.getContract() ) )
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isEnabled( SelectionGroup group )
    {
        // The null test on the group comes before getContext, so a null group disables the action
        // instead of throwing.
        return super.isEnabled( group ) && group != null && group.getContext().canCreateOrders() && canHandle( group.getSelections() );
    }

    /** The orders the action makes for the selections: one per selected contract. */
    public List<Order> createOrders( HotkeySelection2[] selections )
    {
        List<Order> orders = new ArrayList<>();
        // selections must not be null, since the for-each would throw. execute guarantees this by
        // calling canHandle first.
        for ( HotkeySelection2 s : selections )
        {
            Contract2 c = s == null ? null : s.getContract();
            // Null entries and empty contracts are skipped, so the list can be shorter than the
            // selection or empty.
            if ( !Contract2.isEmpty( c ) )
            {
                orders.add( m_template.newOrder( c ) );
            }
        }
        return orders;
    }

    /** The page orders asked for from the component go to, or null. */
    protected static BlotterComponent pageOf( Component source )
    {
        // A CustomTable reports its page directly; any other component is searched upward for an
        // enclosing BlotterComponent.
        if ( source instanceof CustomTable )
        {
            return ( (CustomTable) source ).page();
        }
        return findAncestor( BlotterComponent.class, source );
    }

    /** Adds an order line to the page for each selected contract. */
    @Override
    public void execute( ClientContext ctx, Component source ) throws ActionException
    {
        HotkeySelection2[] selections = getSelections( source );
        // Checked before the page, so a run with no contract reports that error even where no page
        // accepts orders.
        if ( !canHandle( selections ) )
        {
            throw ActionException.contractRequired();
        }
        BlotterComponent page = pageOf( source );
        if ( page == null || !page.allowsNewOrders() )
        {
            throw ActionException.notAccessible();
        }
        // Set only after both checks pass, so a rejected run leaves the previous context in place.
        lastSelection = selectionFor( source );
        // The orders are built from the selections read at the start, not read again.
        for ( Order o : createOrders( selections ) )
        {
            page.addOrder( o );
        }
    }

    /** Attached orders the action adds to the orders it makes. */
    private final belvalio.AttachedOrderData2 m_attached = new belvalio.AttachedOrderData2();

    /**
     * Every attached-order getter and setter from here on passes straight through to m_attached,
     * so this action stores none of these values itself.
     */
    @Override
    public AutoStop getAutoStop() { return m_attached.getAutoStop(); }

    @Override
    public void setAutoStop(AutoStop autoStop) { m_attached.setAutoStop(autoStop); }

    @Override
    public belvalio.PriceTypeQuantityUnit getEntryPrice() { return m_attached.getEntryPrice(); }

    @Override
    public void setEntryPrice(belvalio.PriceTypeQuantityUnit price) { m_attached.setEntryPrice(price); }

    @Override
    public belvalio.PriceTypeQuantityUnit getStopPrice() { return m_attached.getStopPrice(); }

    @Override
    public void setStopPrice(belvalio.PriceTypeQuantityUnit price) { m_attached.setStopPrice(price); }

    @Override
    public trader.order.OrderPricing getStopAmount() { return m_attached.getStopAmount(); }

    @Override
    public void setStopAmount(trader.order.OrderPricing amount) { m_attached.setStopAmount(amount); }

    @Override
    public trader.order.OrderPricing getTrailingAmount() { return m_attached.getTrailingAmount(); }

    @Override
    public void setTrailingAmount(trader.order.OrderPricing amount) { m_attached.setTrailingAmount(amount); }

    @Override
    public belvalio.PriceTypeQuantityUnit getAdjustedStopPrice() { return m_attached.getAdjustedStopPrice(); }

    @Override
    public void setAdjustedStopPrice(belvalio.PriceTypeQuantityUnit price) { m_attached.setAdjustedStopPrice(price); }

    @Override
    public belvalio.PriceTypeQuantityUnit getAdjustedStopLimitPrice() { return m_attached.getAdjustedStopLimitPrice(); }

    @Override
    public void setAdjustedStopLimitPrice(belvalio.PriceTypeQuantityUnit price) { m_attached.setAdjustedStopLimitPrice(price); }

    @Override
    public belvalio.PriceTypeQuantityUnit getAdjustedTrail() { return m_attached.getAdjustedTrail(); }

    @Override
    public void setAdjustedTrail(belvalio.PriceTypeQuantityUnit price) { m_attached.setAdjustedTrail(price); }

    @Override
    public belvalio.PriceTypeQuantityUnit getLimitPrice() { return m_attached.getLimitPrice(); }

    @Override
    public void setLimitPrice(belvalio.PriceTypeQuantityUnit price) { m_attached.setLimitPrice(price); }

    @Override
    public belvalio.PriceTypeQuantityUnit getRelativeOffset() { return m_attached.getRelativeOffset(); }

    @Override
    public void setRelativeOffset(belvalio.PriceTypeQuantityUnit offset) { m_attached.setRelativeOffset(offset); }

    @Override
    public syvivio.OrderType getOrderType() { return m_attached.getOrderType(); }

    @Override
    public void setOrderType(syvivio.OrderType orderType) { m_attached.setOrderType(orderType); }

    @Override
    public belvalio.PriceTypeQuantityUnit getPriceTypeQuantityUnit() { return m_attached.getPriceTypeQuantityUnit(); }

    @Override
    public void setPriceTypeQuantityUnit(belvalio.PriceTypeQuantityUnit price) { m_attached.setPriceTypeQuantityUnit(price); }

    @Override
    public double getTargetRelative() { return m_attached.getTargetRelative(); }

    @Override
    public void setTargetRelative(double target) { m_attached.setTargetRelative(target); }

    /**
     * The sizes are boxed Integers and pass through unchanged, including null.
     */
    @Override
    public Integer getInitialSize() { return m_attached.getInitialSize(); }

    @Override
    public void setInitialSize(Integer size) { m_attached.setInitialSize(size); }

    @Override
    public Integer getSubsequentSize() { return m_attached.getSubsequentSize(); }

    @Override
    public void setSubsequentSize(Integer size) { m_attached.setSubsequentSize(size); }

    @Override
    public Integer getScaleInitialSize() { return m_attached.getScaleInitialSize(); }

    @Override
    public void setScaleInitialSize(Integer size) { m_attached.setScaleInitialSize(size); }

    /**
     * The scale quantity is a primitive double, so, unlike the sizes, it can never be null.
     */
    @Override
    public double getScaleQuantity() { return m_attached.getScaleQuantity(); }

    @Override
    public void setScaleQuantity(double quantity) { m_attached.setScaleQuantity(quantity); }
}
