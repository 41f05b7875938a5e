package norrivio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jfix.ColumnFilter;

/**
 * The attributes of one order or order default: at most one attribute per attribute class, in
 * the order they were added, plus the plain values callers set directly (tool id, cross user,
 * combo routing and the like).
 */
public class Attributes implements Iterable<Attribute<?>>
{
    private static final Logger LOG = LogManager.getLogger( Attributes.class );

    /** Attribute classes every order can carry; their prototypes make up ALL. */
    private static final String[] KNOWN = {
        "norrivio.attribs.OutsideRth",
        "norrivio.attribs.PostToAts",
        "norrivio.attribs.WorkThisOrder",
        "norrivio.attribs.FavorPriceImprovements",
        "norrivio.attribs.BasisPoints",
        "norrivio.attribs.BasisPointsComputationType",
        "norrivio.attribs.FacilitationPct",
        "norrivio.attribs.Duration",
        "norrivio.attribs.DurationUnit",
        "norrivio.attribs.ExpirationDelay",
        "norrivio.attribs.VolatilityType",
        "norrivio.attribs.CrossType",
        "norrivio.attribs.Clearing",
        "norrivio.attribs.CancelParentOrderId",
        "norrivio.attribs.CancelParentOrderReason",
        "norrivio.attribs.ElectronicBlotterTicket",
        "norrivio.attribs.FAPostTradeAllocation",
        "norrivio.attribs.blotter.Commission",
        "norrivio.attribs.blotter.CommissionType",
        "norrivio.attribs.blotter.ReceiptTime",
        "norrivio.attribs.blotter.CrossOrderId",
        "norrivio.attribs.blotter.CrossPeerId",
        "norrivio.attribs.cross.CrossUserName",
        "norrivio.attribs.combo.NoLegPriceChange",
        "norrivio.attribs.combo.PriceConditionConid",
    };

    /** One instance of each known attribute class, for listing and settings. */
    public static final Attribute<?>[] ALL = prototypes();
    public static final List<Attribute<?>> ALL_ATTRIBUTES = Collections.unmodifiableList( java.util.Arrays.asList( ALL ) );
    /** Attributes of an order default that presets nothing; not to be changed. */
    public static final Attributes EMPTY = new Attributes();

    private final Map<Class<?>, Attribute<?>> m_attributes = new LinkedHashMap<>();
    private final Map<String, Object> m_values = new LinkedHashMap<>();
    private ColumnFilter m_secType;

    public Attributes()
    {
    }

    /** A copy of the other attributes. */
    public Attributes( Attributes other )
    {
        addAll( other );
    }

    private static Attribute<?>[] prototypes()
    {
        List<Attribute<?>> list = new ArrayList<>();
        for ( String name : KNOWN )
        {
            try
            {
                list.add( (Attribute<?>) Class.forName( name ).getDeclaredConstructor().newInstance() );
            }
            catch ( ReflectiveOperationException | LinkageError | ClassCastException e )
            {
                LOG.debug( "Attribute {} not available: {}", name, e.toString() );
            }
        }
        return list.toArray( new Attribute<?>[0] );
    }

    /** Empty attributes for orders of the security type. */
    public static Attributes forSecType( ColumnFilter secType )
    {
        Attributes a = new Attributes();
        a.m_secType = secType;
        return a;
    }

    public ColumnFilter getSecType()
    {
        return m_secType;
    }

    // ---- the attributes

    /** Adds the attribute, replacing one of the same class. */
    public void add( Attribute<?> attribute )
    {
        if ( attribute != null )
        {
            m_attributes.put( attribute.getClass(), attribute );
        }
    }

    /** Keeps an on/off value for the attribute class, as setFlag. */
    public void set( Class<?> type, boolean on )
    {
        setFlag( type, on );
    }

    /**
     * Applies the preset's attributes to the order placed for the account: each attribute the
     * order supports is put on the order as a copy of the preset's. With a source order (the one
     * the order is made from), an attribute the source has a value for keeps the source's value;
     * the preset fills only what the source leaves unset. Attributes the order does not support
     * are left out.
     */
    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public static void applyPresets( int orderId, String account, jclient.Order order, jclient.Order source,
                                     belvalio.OrderDefault preset, trader.order.OrderOrigin origin )
    {
        if ( order == null || preset == null || preset.getAttributes() == null )
        {
            return;
        }
        final Attributes target = order.getAttributes();
        final Attributes fromSource = source == null ? null : source.getAttributes();
        int applied = 0;
        for ( Attribute<?> attribute : new ArrayList<>( preset.getAttributes().values() ) )
        {
            if ( attribute == null )
            {
                continue;
            }
            if ( !attribute.isSupported( order ) )
            {
                LOG.debug( "Preset attribute {} not supported by order {} ({})", attribute.getKey(), Integer.valueOf( orderId ), origin );
                continue;
            }
            Attribute own = fromSource == null ? null : fromSource.find( (Class) attribute.getClass() );
            target.add( own != null && own.isResolved() ? own.copy() : attribute.copy() );
            applied++;
        }
        LOG.debug( "Applied {} preset attribute(s) to order {} for account {} ({})", Integer.valueOf( applied ),
                   Integer.valueOf( orderId ), account, origin );
    }

    /** Keeps a whole-number value for the attribute class, as setInt. */
    public void set( Class<?> type, int value )
    {
        setInt( type, value );
    }

    public void set( Class<?> type, Attribute<?> attribute )
    {
        if ( attribute == null )
        {
            m_attributes.remove( type );
        }
        else
        {
            m_attributes.put( type, attribute );
        }
    }

    /** The attribute of the class, or null. */
    public <A extends Attribute<?>> A get( Class<A> type )
    {
        Attribute<?> a = m_attributes.get( type );
        return type.isInstance( a ) ? type.cast( a ) : null;
    }

    /** The value held for the enum attribute: the held one's value or its default, else the attribute's default. */
    public jfix.TwsEnum get( EnumAttribute attribute )
    {
        Attribute<?> held = m_attributes.get( attribute.getClass() );
        if ( held instanceof EnumAttribute )
        {
            return ( (EnumAttribute) held ).getEffectiveValue();
        }
        return attribute.getDefaultValue();
    }

    /** The attribute of the class, or of a subclass of it; null where none is held. */
    public Attribute<?> findAttribute( Class<?> type )
    {
        for ( Attribute<?> any : m_attributes.values() )
        {
            if ( type.isInstance( any ) )
            {
                return any;
            }
        }
        return null;
    }

    public <A extends Attribute<?>> A find( Class<A> type )
    {
        A a = get( type );
        if ( a != null )
        {
            return a;
        }
        for ( Attribute<?> any : m_attributes.values() )
        {
            if ( type.isInstance( any ) )
            {
                return type.cast( any );
            }
        }
        return null;
    }

    /** True when the order's account is to be the client account. */
    public boolean isClientAccount()
    {
        return Boolean.TRUE.equals( m_values.get( "clientAccount" ) );
    }

    /** Marks whether the order takes the default account. */
    public void setDefaultAccount( boolean on )
    {
        setFlag( "defaultAccount", on );
    }

    /** Marks the order as a ticket. */
    public void setTicket( boolean on )
    {
        setFlag( "ticket", on );
    }

    /** True when the pending order is refreshed automatically as the market moves. */
    public boolean isAutoRefresh()
    {
        return flag( "autoRefresh" );
    }

    public void setAutoRefresh( boolean on )
    {
        setFlag( "autoRefresh", on );
    }

    /** Drops the account choices held for the order, so the order's own account applies. */
    public void clearAccount()
    {
        m_values.remove( "accountId" );
        m_values.remove( "clientAccount" );
        m_values.remove( "defaultAccount" );
    }

    private void setFlag( String key, boolean on )
    {
        if ( on )
        {
            m_values.put( key, Boolean.TRUE );
        }
        else
        {
            m_values.remove( key );
        }
    }

    /** When the order was received, or null when not recorded. */
    /** The date a good-till-date order expires at; null when none is set. */
    public jutils.CalendarDate goodTillDate()
    {
        norrivio.attribs.GoodTilDate gtd = find( norrivio.attribs.GoodTilDate.class );
        return gtd == null ? null : gtd.getDate();
    }

    /** The extended code of the order; null while none is set. */
    public norrivio.attribs.blotter.ExtendedCode getExtendedCode()
    {
        Object v = m_values.get( "extendedCode" );
        return v instanceof norrivio.attribs.blotter.ExtendedCode ? (norrivio.attribs.blotter.ExtendedCode) v : null;
    }

    public void setExtendedCode( norrivio.attribs.blotter.ExtendedCode code )
    {
        if ( code == null ) { m_values.remove( "extendedCode" ); } else { m_values.put( "extendedCode", code ); }
    }

    /** The identifier the extended code belongs to; null while none is set. */
    public norrivio.attribs.blotter.ExtendedIdentifier getExtendedIdentifier()
    {
        Object v = m_values.get( "extendedIdentifier" );
        return v instanceof norrivio.attribs.blotter.ExtendedIdentifier ? (norrivio.attribs.blotter.ExtendedIdentifier) v : null;
    }

    public void setExtendedIdentifier( norrivio.attribs.blotter.ExtendedIdentifier id )
    {
        if ( id == null ) { m_values.remove( "extendedIdentifier" ); } else { m_values.put( "extendedIdentifier", id ); }
    }

    public jutils.CalendarDate getReceiptTime()
    {
        return getDate( norrivio.attribs.blotter.ReceiptTime.class );
    }

    public void setReceiptTime( jutils.CalendarDate time )
    {
        setDate( norrivio.attribs.blotter.ReceiptTime.class, time );
    }

    /** The order time the user entered by hand, or null. */
    public jutils.CalendarDate getManualOrderTime()
    {
        return getDate( norrivio.attribs.ticketownership.ManualOrderTime.class );
    }

    /** The code of the entity the order is routed to (user, desk or workgroup), or null when not held. */
    public String getRoutedEntityType()
    {
        norrivio.attribs.blotter.RoutedEntityType a = find( norrivio.attribs.blotter.RoutedEntityType.class );
        return a == null ? null : a.getValue();
    }

    /** The routed entity code, as getRoutedEntityType gives it. */
    public String routedEntityType()
    {
        return getRoutedEntityType();
    }

    /** The value of the integer attribute of the class; Integer.MAX_VALUE where not held or unset. */
    public int intValueOf( Class<?> type )
    {
        Attribute<?> a = m_attributes.get( type );
        return a instanceof IntegerAttribute && !a.isUnset() ? ( (IntegerAttribute) a ).intValue() : Integer.MAX_VALUE;
    }

    public int getInt( Class<?> type )
    {
        return intValueOf( type );
    }

    /** The value of the double attribute of the class; Double.MAX_VALUE where not held or unset. */
    public double getDouble( Class<?> type )
    {
        Attribute<?> a = m_attributes.get( type );
        return a instanceof DoubleAttribute && !a.isUnset() ? ( (DoubleAttribute) a ).getValue() : Double.MAX_VALUE;
    }

    public boolean has( Class<?> type )
    {
        return m_attributes.containsKey( type );
    }

    public boolean contains( Class<?> type )
    {
        return has( type );
    }

    /** True when an attribute of the given one's class is held. */
    public boolean contains( Attribute<?> attribute )
    {
        return attribute != null && has( attribute.getClass() );
    }

    /** True when an attribute of the given one's class is held with a value set. */
    public boolean hasValue( Attribute<?> attribute )
    {
        Attribute<?> held = attribute == null ? null : m_attributes.get( attribute.getClass() );
        return held != null && !held.isUnset();
    }

    /** Removes the attribute of the class; true where there was one. */
    public boolean remove( Class<?> type )
    {
        return m_attributes.remove( type ) != null;
    }

    /** Same as remove( key ). */
    public boolean removeAttribute( String key )
    {
        return remove( key );
    }

    /** Removes the attribute with the key; true where there was one. */
    public boolean remove( String key )
    {
        if ( m_values.remove( key ) != null )
        {
            return true;
        }
        for ( Iterator<Attribute<?>> it = m_attributes.values().iterator(); it.hasNext(); )
        {
            if ( it.next().getKey().equals( key ) )
            {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** Drops the attribute of the given one's class, back to its default. */
    public void reset( Attribute<?> attribute )
    {
        discard( attribute );
    }

    /** Removes the attribute of the same class as the given one; true where there was one. */
    public boolean discard( Attribute<?> attribute )
    {
        return attribute != null && remove( attribute.getClass() );
    }

    /** Removes the attribute of the same class as the given one; true where there was one. */
    public boolean remove( Attribute<?> attribute )
    {
        return discard( attribute );
    }

    /**
     * Sets the attribute of the class: an attribute value is held as it is, a date is set on a new
     * date attribute of the class, and any other value is kept as the plain value of the class's key.
     */
    public void put( Class<?> type, Object value )
    {
        if ( value == null )
        {
            m_attributes.remove( type );
            m_values.remove( Attribute.getKey( type ) );
            return;
        }
        if ( value instanceof Attribute )
        {
            m_attributes.put( type, (Attribute<?>) value );
            return;
        }
        if ( value instanceof jutils.CalendarDate && DateTimeAttribute.class.isAssignableFrom( type ) )
        {
            try
            {
                DateTimeAttribute a = (DateTimeAttribute) type.getDeclaredConstructor().newInstance();
                a.setValue( (jutils.CalendarDate) value );
                m_attributes.put( type, a );
                return;
            }
            catch ( ReflectiveOperationException e )
            {
                LOG.debug( "Cannot make {}: {}", type.getName(), e.toString() );
            }
        }
        if ( value instanceof Number && DoubleAttribute.class.isAssignableFrom( type ) )
        {
            // a number is set on a new double attribute of the class, which get, find and getDouble read
            try
            {
                DoubleAttribute a = (DoubleAttribute) type.getDeclaredConstructor().newInstance();
                a.setValue( ( (Number) value ).doubleValue() );
                m_attributes.put( type, a );
                m_values.remove( Attribute.getKey( type ) );
                return;
            }
            catch ( ReflectiveOperationException e )
            {
                LOG.debug( "Cannot make {}: {}", type.getName(), e.toString() );
            }
        }
        m_values.put( Attribute.getKey( type ), value );
    }

    /** The date held for the attribute class; null where none. */
    public jutils.CalendarDate getDate( Class<?> type )
    {
        Attribute<?> a = m_attributes.get( type );
        if ( a instanceof DateTimeAttribute )
        {
            return ( (DateTimeAttribute) a ).getDate();
        }
        Object v = m_values.get( Attribute.getKey( type ) );
        return v instanceof jutils.CalendarDate ? (jutils.CalendarDate) v : null;
    }

    /** Sets the date of the attribute class, as put() does. */
    public void setDate( Class<?> type, jutils.CalendarDate date )
    {
        put( type, date );
    }

    /** Sets the text of the attribute class, as put() does. */
    public void setArString( Class<?> type, jutils.ArString text )
    {
        put( type, text );
    }

    /** Removes the attribute of the given one's class and the plain value kept under its key. */
    public void unset( Attribute<?> attribute )
    {
        if ( attribute != null )
        {
            discard( attribute );
            m_values.remove( attribute.getKey() );
        }
    }

    /** The open/close code of the order ('O', 'C'...); '?' where unset. */
    public char openClose()
    {
        Object v = value( OPEN_CLOSE );
        return v instanceof Character ? (Character) v : '?';
    }

    /** Sets the open/close code, kept under the open/close attribute's key. */
    public void setOpenClose( char code )
    {
        put( OPEN_CLOSE, code );
    }

    /** Sets the open/close code of the value; AUTO (no code) clears it. */
    public void setOpenClose( jfix.FixOpenClose value )
    {
        String code = value == null ? "" : value.getName();
        put( OPEN_CLOSE, code == null || code.isEmpty() ? null : code.charAt( 0 ) );
    }

    /** Option account type of the order (customer, firm...); null where unset. */
    public jfix.FixOptionAccount getOptionAccount()
    {
        Object v = value( "optionAccount" );
        return v instanceof jfix.FixOptionAccount ? (jfix.FixOptionAccount) v : null;
    }

    public void setOptionAccount( jfix.FixOptionAccount account )
    {
        put( "optionAccount", account );
    }

    /** Sets the option account by its FIX code char (tag 204); a code of no account type clears it. */
    public void setOptionAccount( char code )
    {
        jfix.FixOptionAccount account = null;
        for( jfix.FixOptionAccount v : jfix.FixOptionAccount.VALUES )
        {
            if( v.getFixValue() == code )
            {
                account = v;
            }
        }
        setOptionAccount( account );
    }

    private static final String OPEN_CLOSE = "OPENCLOSE";

    public Collection<Attribute<?>> values()
    {
        return Collections.unmodifiableCollection( m_attributes.values() );
    }

    @Override
    public Iterator<Attribute<?>> iterator()
    {
        return values().iterator();
    }

    public int size()
    {
        return m_attributes.size();
    }

    /** The exchange the exchange holder of the attributes routes to; null where none is held. */
    public String getExchange()
    {
        norrivio.attribs.holder.ExchangeHolder holder = find( norrivio.attribs.holder.ExchangeHolder.class );
        String exchange = holder == null ? null : holder.getValue();
        return exchange == null || exchange.isEmpty() ? null : exchange;
    }

    /** How long an algo runs, in getDurationUnit() units; 0 where unset. */
    public int getDuration()
    {
        return intValue( "duration", 0 );
    }

    public void setDuration( int duration )
    {
        put( "duration", duration );
    }

    /** The unit of the duration; seconds where unset. */
    public feature.algotrader.TimeUnit getDurationUnit()
    {
        Object v = value( "durationUnit" );
        return v instanceof feature.algotrader.TimeUnit ? (feature.algotrader.TimeUnit) v : feature.algotrader.TimeUnit.SECONDS;
    }

    public void setDurationUnit( feature.algotrader.TimeUnit unit )
    {
        put( "durationUnit", unit );
    }

    /** The duration in seconds, as an attribute value: Integer.MAX_VALUE where unset. */
    public int duration()
    {
        return intValue( "duration", Integer.MAX_VALUE );
    }

    public int durationValue()
    {
        return duration();
    }

    /** The unit stored with the duration; null where none is. */
    public feature.algotrader.TimeUnit durationUnitValue()
    {
        Object v = value( "durationUnit" );
        return v instanceof feature.algotrader.TimeUnit ? (feature.algotrader.TimeUnit) v : null;
    }

    /** The name of the unit stored with the duration ("MINUTES"); null where none is. */
    public String durationUnitCode()
    {
        feature.algotrader.TimeUnit unit = durationUnitValue();
        return unit == null ? null : unit.name();
    }

    /** The time between an algo's slices, in getIntervalUnit() units; 0 where unset. */
    public int getInterval()
    {
        return intValue( "interval", 0 );
    }

    public void setInterval( int interval )
    {
        put( "interval", interval );
    }

    public feature.algotrader.TimeUnit getIntervalUnit()
    {
        Object v = value( "intervalUnit" );
        return v instanceof feature.algotrader.TimeUnit ? (feature.algotrader.TimeUnit) v : feature.algotrader.TimeUnit.SECONDS;
    }

    public void setIntervalUnit( feature.algotrader.TimeUnit unit )
    {
        put( "intervalUnit", unit );
    }

    /** The price the option model computed for the order. */
    public double getPrice()
    {
        return doubleValue( "price" );
    }

    public void setPrice( double price )
    {
        put( "price", price == Double.MAX_VALUE ? null : price );
    }

    /** The limit price a limit price holder set; null clears it. */
    public Double getLimitPrice()
    {
        Object v = value( "limitPrice" );
        return v instanceof Double ? (Double) v : null;
    }

    public void setLimitPrice( Double price )
    {
        put( "limitPrice", price );
    }

    /** Whether the attributes may be changed on a working order only where it allows modification. */
    public boolean isRestricted()
    {
        return flag( "restricted" );
    }

    public void setRestricted( boolean restricted )
    {
        put( "restricted", restricted );
    }

    /** The conditions the order waits for; empty where it has none. */
    public trader.alert.data.AlertConditions getCondition()
    {
        Object v = value( "conditions" );
        if ( !( v instanceof trader.alert.data.AlertConditions ) )
        {
            v = new trader.alert.data.AlertConditions();
            put( "conditions", v );
        }
        return (trader.alert.data.AlertConditions) v;
    }

    /** Whether the attributes were read back from the server for an order there. */
    public boolean isLoaded()
    {
        return isLoadedOrder();
    }

    /** The names of the algo attributes held. */
    public java.util.Set<String> keySet()
    {
        java.util.Set<String> keys = new java.util.LinkedHashSet<>();
        for ( Object a : m_attributes.values() )
        {
            if ( a instanceof norrivio.algo.AlgoAttribute ) keys.add( ( (norrivio.algo.AlgoAttribute) a ).getKey() );
        }
        for ( Object a : m_values.values() )
        {
            if ( a instanceof norrivio.algo.AlgoAttribute ) keys.add( ( (norrivio.algo.AlgoAttribute) a ).getKey() );
        }
        return keys;
    }

    /** The attribute held under the name, or null. */
    public Attribute<?> get( String key )
    {
        for ( Object a : m_values.values() )
        {
            if ( a instanceof Attribute && java.util.Objects.equals( ( (Attribute<?>) a ).getKey(), key ) ) return (Attribute<?>) a;
        }
        for ( Attribute<?> a : m_attributes.values() )
        {
            if ( java.util.Objects.equals( a.getKey(), key ) ) return a;
        }
        return null;
    }

    public boolean isEmpty()
    {
        return m_attributes.isEmpty() && m_values.isEmpty();
    }

    /** Drops the attribute of the given one's class. */
    public void clear( Attribute<?> attribute )
    {
        discard( attribute );
    }

    /** Holds the attribute under its own class. */
    public void put( Attribute<?> attribute )
    {
        put( attribute.getClass(), attribute );
    }

    /**
     * Takes a copy of the attribute with the value a conflict was resolved to, in place of the one
     * held for its class; true when the held value changed.
     */
    public boolean resolve( Attribute<?> attribute )
    {
        if ( attribute == null || !attribute.isResolved() )
        {
            return false;
        }
        Attribute<?> held = m_attributes.get( attribute.getClass() );
        if ( held != null && held.hasSameValue( attribute ) )
        {
            return false;
        }
        put( attribute.copy() );
        return true;
    }

    public void clear()
    {
        m_attributes.clear();
        m_values.clear();
    }

    /** Adds the other's attributes and values over these. */
    public void addAll( Attributes other )
    {
        if ( other != null && other != this )
        {
            m_attributes.putAll( other.m_attributes );
            m_values.putAll( other.m_values );
        }
    }

    public void putAll( Attributes other )
    {
        addAll( other );
    }

    /** Takes the other's attributes and values in place of these. */
    public void setValues( Attributes other )
    {
        if ( other != null && other != this )
        {
            clear();
            addAll( other );
        }
    }

    /** Copies the other's attributes and values over these; see addAll. */
    public void copyAttributes( Attributes other )
    {
        addAll( other );
    }

    /** True when the order carries any attribute or value beyond the defaults. */
    public boolean isNonDefault()
    {
        return !isEmpty();
    }

    /** True when an on/off attribute of the class is held, e.g. a marker set while editing. */
    public boolean hasFlag( Class<?> type )
    {
        return has( type );
    }

    /** Whether the order may work outside regular trading hours; see isOutsideRth. */
    public boolean allowsOutsideRth()
    {
        return isOutsideRth();
    }

    /** Whether the order may work in the pre-open session; see isAllowPreOpen. */
    public boolean allowsPreOpen()
    {
        return isAllowPreOpen();
    }

    /** The algo strategy the order runs; null where it names none. */
    public String getAlgoStrategy()
    {
        return hasAlgo() ? getAlgoName() : null;
    }

    /** The exercise action of an option exercise order; see getOptionExercise. */
    public jfix.FixOptionExercise getExerciseType()
    {
        return getOptionExercise();
    }

    /** An exercise action is set: the order is an option exercise instruction. */
    public boolean hasExercise()
    {
        return getOptionExercise() != jfix.FixOptionExercise.NONE;
    }

    /** The size as the user typed it, e.g. a fraction; null where none was typed. */
    public String getQuantityText()
    {
        return string( "quantityText" );
    }

    /** Keeps the size as the user typed it, e.g. "1/2"; null or empty forgets it. */
    public void setFractionalText( String text )
    {
        put( "quantityText", text == null || text.isEmpty() ? null : text );
    }

    /** Sets the total size of the order; Double.MAX_VALUE clears it. */
    public void setTotalSize( double size )
    {
        setTotalQuantity( size == Double.MAX_VALUE ? null : jutils.StringUtils.formatPlain( size ) );
    }

    /** Adds the other's attributes and values that these do not have yet. */
    public void mergeFrom( Attributes other )
    {
        if ( other != null && other != this )
        {
            other.m_attributes.forEach( m_attributes::putIfAbsent );
            other.m_values.forEach( m_values::putIfAbsent );
        }
    }

    /** Adds the attributes among the map's values, e.g. an order's attribute map. */
    public void putAll( Map<?, ?> map )
    {
        if ( map != null )
        {
            for ( Object v : map.values() )
            {
                if ( v instanceof Attribute )
                {
                    add( (Attribute<?>) v );
                }
            }
        }
    }

    public Attributes copy()
    {
        return new Attributes( this );
    }


    /** The account the order is placed for, as the order sets it. */
    public String account()
    {
        return getAccountId();
    }

    /** The id an outside system gave the order; null where none. */
    public String externalId()
    {
        return string( "externalId" );
    }

    /** The order is allocated to an advisor's accounts. */
    public boolean isAdvisorAllocation()
    {
        return flag( "advisorAllocation" );
    }

    /** The order is sent without the user's confirmation. */
    public boolean isAutoTransmit()
    {
        return flag( "autoTransmit" );
    }

    /** The user accepted the order's costs and charges. */
    public boolean isCostsAccepted()
    {
        return flag( "costsAccepted" );
    }

    /** The order's windows title it with the title prefix, e.g. an order from a trading tool. */
    public boolean isPrefixed()
    {
        return flag( "prefixed" );
    }

    /** The order is staged: kept until the user sends it. */
    public boolean isStaged()
    {
        return flag( "staged" );
    }

    /** The order only asks what its margin and commission would be. */
    public boolean isWhatIf()
    {
        return flag( "whatIf" );
    }

    /** The largest order value the order may have; Double.MAX_VALUE where unlimited. */
    public double maxValue()
    {
        return doubleValue( "maxValue" );
    }

    /** The smallest order value the order may have; Double.MAX_VALUE where unset. */
    public double minValue()
    {
        return doubleValue( "minValue" );
    }

    /** The key of the ref contract the order is priced against; null where none. */
    public String refContractKey()
    {
        return string( "refContract" );
    }

    // ---- plain values

    private Object value( String name )
    {
        return m_values.get( name );
    }

    private void put( String name, Object value )
    {
        if ( value == null )
        {
            m_values.remove( name );
        }
        else
        {
            m_values.put( name, value );
        }
    }

    private String string( String name )
    {
        Object v = value( name );
        return v == null ? null : v.toString();
    }

    /** Whether the order's price is kept as an offset from its parent's price. */
    public boolean hasParentPrice()
    {
        return value( "parentPriceOffset" ) != null;
    }

    /** Keeps the offset of the order's price from its parent's price. */
    public void setParentPriceOffset( double offset )
    {
        put( "parentPriceOffset", Double.valueOf( offset ) );
    }

    /** The unit of the trailing amount, TrailingUnit.AMOUNT or PERCENT; the amount where none is held. */
    public String getTrailingUnit()
    {
        Object v = getValue( norrivio.attribs.TrailingUnit.class );
        return v != null ? v.toString() : norrivio.attribs.TrailingUnit.AMOUNT;
    }

    private int intValue( String name, int unset )
    {
        Object v = value( name );
        return v instanceof Number ? ( (Number) v ).intValue() : unset;
    }

    private long longValue( String name, long unset )
    {
        Object v = value( name );
        return v instanceof Number ? ( (Number) v ).longValue() : unset;
    }

    private double doubleValue( String name )
    {
        Object v = value( name );
        return v instanceof Number ? ( (Number) v ).doubleValue() : Double.MAX_VALUE;
    }

    private boolean flag( String name )
    {
        return Boolean.TRUE.equals( value( name ) );
    }

    /** Accumulate/distribute algo fields of the order; NONE where unset. */
    public feature.algotrader.AccDistFields getAccDistFields()
    {
        Object v = value( "accDistFields" );
        return v instanceof feature.algotrader.AccDistFields ? (feature.algotrader.AccDistFields) v : feature.algotrader.AccDistFields.NONE;
    }

    public void setAccDistFields( feature.algotrader.AccDistFields fields )
    {
        put( "accDistFields", fields );
    }

    /** ET allocation percentage sent with an allocated order; null where unset. */
    public talnozo.Fraction etAllocation()
    {
        Object v = value( "etAllocation" );
        return v instanceof talnozo.Fraction ? (talnozo.Fraction) v : null;
    }

    public void setEtAllocation( talnozo.Fraction percent )
    {
        put( "etAllocation", percent );
    }

    /** Algo parameters of the order, as the accumulate/distribute fields carry them. */
    public feature.algotrader.AccDistFields getAlgoParams()
    {
        return getAccDistFields();
    }

    /** Percent-of-position quantity of the order; null where it has none. */
    public trader.order.pcttoggle.PercentToggle getPercentToggle()
    {
        Object v = value( "percentToggle" );
        return v instanceof trader.order.pcttoggle.PercentToggle ? (trader.order.pcttoggle.PercentToggle) v : null;
    }

    /** The percent of the position the order is sized by, rounded; Integer.MAX_VALUE where it has none. */
    public int percentage()
    {
        trader.order.pcttoggle.PercentToggle toggle = getPercentToggle();
        return toggle != null && toggle.hasPercent() ? (int) Math.round( toggle.getPercent() ) : Integer.MAX_VALUE;
    }

    /** The total quantity typed for the order as a whole number; Integer.MAX_VALUE where unset. */
    public int quantity()
    {
        double quantity = getQuantity();
        return quantity == Double.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.round( quantity );
    }

    /** How the order settles, as shown to the user; null where it sets none. */
    public String settlement()
    {
        return string( "settlement" );
    }

    public void setSettlement( String settlement )
    {
        put( "settlement", settlement == null || settlement.isEmpty() ? null : settlement );
    }

    /** How the order settles where it sets nothing itself; null where unknown. */
    public String defaultSettlement()
    {
        return string( "defaultSettlement" );
    }

    public void setDefaultSettlement( String settlement )
    {
        put( "defaultSettlement", settlement == null || settlement.isEmpty() ? null : settlement );
    }

    /** Kind of security id the order's instrument is named by; null where unset. */
    public jfix.SecIdSourceType getSecIdType()
    {
        Object v = value( "secIdType" );
        return v instanceof jfix.SecIdSourceType ? (jfix.SecIdSourceType) v : null;
    }

    public void setSecIdType( jfix.SecIdSourceType type )
    {
        put( "secIdType", type );
    }

    /** Security id of the order's instrument, of the kind getSecIdType names; null where unset. */
    public String getSecId()
    {
        Object v = value( "secId" );
        return v == null ? null : v.toString();
    }

    public void setSecId( String secId )
    {
        put( "secId", secId );
    }

    /** FIGI of the order's instrument as the order carries it; null where unset. */
    public String getFigi()
    {
        return string( "figi" );
    }

    public void setFigi( String figi )
    {
        put( "figi", figi );
    }

    /** Id of the trading tool the order was made in; 0 for none. */
    public long getTradingToolId()
    {
        return longValue( "tradingToolId", 0 );
    }

    public void setTradingToolId( long id )
    {
        put( "tradingToolId", id );
    }

    /** Whether the order is made in a trading tool (a tool window rather than a page or ticket). */
    public boolean isTradingTool()
    {
        return flag( "tradingTool" );
    }

    public void setTradingTool( boolean value )
    {
        put( "tradingTool", value );
    }

    /** Sets the id of the trading tool the order is made in, as setTradingToolId. */
    public void setToolId( long id )
    {
        setTradingToolId( id );
    }

    /** Id of the tool the order first came from; 0 for none. */
    public long getOriginToolId()
    {
        return longValue( "originToolId", 0 );
    }

    public void setOriginToolId( long id )
    {
        put( "originToolId", id );
    }

    /** Whether the order is entered in the native order-entry form. */
    public boolean isNativeForm()
    {
        return flag( "nativeForm" );
    }

    public void setNativeForm( boolean value )
    {
        put( "nativeForm", value );
    }

    /** Leg a combo order is routed by; 0 for none. */
    public int getComboRoutingLeg()
    {
        return intValue( "comboRoutingLeg", 0 );
    }

    public void setComboRoutingLeg( int leg )
    {
        put( "comboRoutingLeg", leg );
    }

    public boolean isDontLegInNext()
    {
        return flag( "dontLegInNext" );
    }

    public void setDontLegInNext( boolean value )
    {
        put( "dontLegInNext", value );
    }

    /** Stop offset of the second leg of a converted combo; Double.MAX_VALUE where unset. */
    public double getConvertLeg2Offset()
    {
        return doubleValue( "convertLeg2Offset" );
    }

    public void setConvertLeg2Offset( double offset )
    {
        put( "convertLeg2Offset", offset );
    }

    /** Offset from the best price the order competes against; Double.MAX_VALUE where unset. */
    public double getCompeteAgainstBestOffset()
    {
        return doubleValue( "competeAgainstBestOffset" );
    }

    public void setCompeteAgainstBestOffset( double offset )
    {
        put( "competeAgainstBestOffset", offset );
    }

    /** The date and time fields of the basket order that failed their checks; made on first use. */
    public norrivio.attribs.internal.InvalidBasketDateTimeFields getInvalidDateTimeFields()
    {
        Object v = value( "invalidDateTimeFields" );
        if ( !( v instanceof norrivio.attribs.internal.InvalidBasketDateTimeFields ) )
        {
            v = new norrivio.attribs.internal.InvalidBasketDateTimeFields();
            put( "invalidDateTimeFields", v );
        }
        return (norrivio.attribs.internal.InvalidBasketDateTimeFields) v;
    }

    /** Whether the accept action of the incoming ticket ran; PENDING where unset. */
    public norrivio.attribs.blotter.AcceptActionHandling getAcceptActionHandling()
    {
        Object v = value( "acceptActionHandling" );
        return v instanceof norrivio.attribs.blotter.AcceptActionHandling
                ? (norrivio.attribs.blotter.AcceptActionHandling) v : norrivio.attribs.blotter.AcceptActionHandling.PENDING;
    }

    public void setAcceptActionHandling( norrivio.attribs.blotter.AcceptActionHandling handling )
    {
        put( "acceptActionHandling", handling );
    }

    /** Whether the incoming ticket was accepted. */
    public boolean isAccepted()
    {
        return flag( "accepted" );
    }

    public void setAccepted( boolean accepted )
    {
        setFlag( "accepted", accepted );
    }

    /** The accept state of the incoming ticket: 0 not accepted, 1 accepted. */
    public void setAcceptState( int state )
    {
        put( "acceptState", state == 0 ? null : Integer.valueOf( state ) );
    }

    /** The instruction sent with the accept of the incoming ticket; a null or blank one removes it. */
    public void setAcceptInstruction( String instruction )
    {
        put( "acceptInstruction", instruction == null || instruction.trim().isEmpty() ? null : instruction );
    }

    /** Smallest size the order competes with; Integer.MAX_VALUE where unset. */
    public int getMinCompeteSize()
    {
        return intValue( "minCompeteSize", Integer.MAX_VALUE );
    }

    public void setMinCompeteSize( int size )
    {
        put( "minCompeteSize", size );
    }

    /** Minimum quantity; Double.MAX_VALUE where unset. */
    public double minQuantity()
    {
        return doubleValue( "minQuantity" );
    }

    public void setMinQuantity( double quantity )
    {
        put( "minQuantity", quantity );
    }

    /** Cash quantity of the order; Double.MAX_VALUE where unset. */
    public double getCashQuantity()
    {
        return doubleValue( "cashQuantity" );
    }

    /** The amount of money the order is to reach: its cash quantity; Double.MAX_VALUE where unset. */
    public double getTargetValue()
    {
        return getCashQuantity();
    }

    /** The cash amount of a cash-quantity order; Double.MAX_VALUE where unset. */
    public double getCashAmount()
    {
        return getCashQuantity();
    }

    public void setCashQuantity( double quantity )
    {
        put( "cashQuantity", quantity == Double.MAX_VALUE ? null : quantity );
    }

    /** The highest price the order may fill at, set instead of a limit price; Double.MAX_VALUE where unset. */
    public double getPriceCap()
    {
        return doubleValue( "priceCap" );
    }

    /** Sets the price cap; Double.MAX_VALUE clears it. */
    public void setPriceCap( double cap )
    {
        put( "priceCap", cap == Double.MAX_VALUE ? null : cap );
    }

    /** Marks the order's size as an amount of money (true) rather than a share count. */
    public void setCashQuantity( boolean cash )
    {
        put( "cashQuantityOrder", cash ? Boolean.TRUE : null );
    }

    /** The origin code the order is sent with, e.g. "model_invest"; null clears it. */
    public void setSource( String source )
    {
        put( "source", source );
    }

    /** The origin code of the order ("AR" for an auto-routed ticket); null where unset. */
    public String getSource()
    {
        return string( "source" );
    }

    /** The session (user, desk or workgroup name) the ticket was routed to; null where unset. */
    public String getRoutedSession()
    {
        return string( "routedSession" );
    }

    public void setRoutedSession( String session )
    {
        put( "routedSession", session );
    }

    /** The routing state of the ticket: 0 not routed, 1 accepted for routing. */
    public void setRouteState( int state )
    {
        put( "routeState", state == 0 ? null : Integer.valueOf( state ) );
    }

    /** The amount of money a fund order buys; Double.MAX_VALUE clears it. */
    public void setMonetaryValue( double value )
    {
        put( "monetaryValue", value == Double.MAX_VALUE ? null : value );
    }

    /** The number of fund shares an order sells; Double.MAX_VALUE clears it. */
    public void setMonetaryValueShares( double shares )
    {
        put( "monetaryValueShares", shares == Double.MAX_VALUE ? null : shares );
    }

    /** The units each account gets and the price they were computed at. */
    public void setAllocations( double price, java.util.Map<String, Double> unitsByAccount )
    {
        put( "allocationPrice", price == Double.MAX_VALUE ? null : price );
        put( "allocations", unitsByAccount == null ? null : new java.util.LinkedHashMap<>( unitsByAccount ) );
    }

    /** Sets the cash quantity from the value; NONE (no amount) makes the size a share count again. */
    public void setCashQuantityMode( norrivio.attribs.holder.CashQuantityValue value )
    {
        setCashQuantity( value == null ? Double.MAX_VALUE : value.getAmount() );
    }

    public double cashQuantity()
    {
        return getCashQuantity();
    }

    /** The total quantity typed for the order, as text; null where unset. */
    public String getTotalQuantity()
    {
        return string( "totalQuantity" );
    }

    public void setTotalQuantity( String quantity )
    {
        put( "totalQuantity", quantity == null || quantity.isEmpty() ? null : quantity );
    }

    /** The total quantity typed for the order as a number; Double.MAX_VALUE where unset or not a number. */
    public double getQuantity()
    {
        String text = getTotalQuantity();
        if ( text == null || text.trim().isEmpty() )
        {
            return Double.MAX_VALUE;
        }
        try
        {
            return Double.parseDouble( text.replace( ",", "" ).trim() );
        }
        catch ( NumberFormatException e )
        {
            return Double.MAX_VALUE;
        }
    }

    /**
     * Cash quantity in the instrument's currency: the value attribute where one is held, else the
     * plain value; Double.MAX_VALUE where unset.
     */
    public double localCashQuantity()
    {
        double held = getDouble( norrivio.attribs.internal.LocalCashQuantityValue.class );
        return held != Double.MAX_VALUE ? held : doubleValue( "localCashQuantity" );
    }

    /** Sets the cash quantity in the instrument's currency; Double.MAX_VALUE clears it. */
    public void setLocalCashQuantity( double quantity )
    {
        put( "localCashQuantity", quantity == Double.MAX_VALUE ? null : quantity );
        if ( quantity == Double.MAX_VALUE )
        {
            remove( norrivio.attribs.internal.LocalCashQuantityValue.class );
        }
    }

    /** The order's own description, as the user or a feature wrote it. */
    public String getDescription()
    {
        return string( "description" );
    }

    public void setDescription( String description )
    {
        put( "description", description );
    }

    /** The name of the account the order is for, as shown to the user. */
    public String getAccountName()
    {
        return string( "accountName" );
    }

    public void setAccountName( String name )
    {
        put( "accountName", name );
    }

    /** The name of the preset the order was made from; null when none. */
    public String getPresetName()
    {
        return string( "presetName" );
    }

    public void setPresetName( String name )
    {
        put( "presetName", name );
    }

    /** Sets the time the order was entered by hand; null removes it. */
    public void setManualOrderTime( jutils.CalendarDate time )
    {
        put( norrivio.attribs.ticketownership.ManualOrderTime.class, time );
    }

    /** Sets the hand-entered time of an order routed through the partner system; null removes it. */
    public void setChameleonOrderTime( jutils.CalendarDate time )
    {
        put( norrivio.attribs.ticketownership.ChameleonManualOrderTime.class, time );
    }

    /** How the order's position is settled at expiry; null where not set. */
    public norrivio.attribs.physicaldelivery.FixPhysicalDeliveryType getPhysicalDeliveryType()
    {
        Object v = value( "physicalDeliveryType" );
        return v instanceof norrivio.attribs.physicaldelivery.FixPhysicalDeliveryType ? (norrivio.attribs.physicaldelivery.FixPhysicalDeliveryType) v : null;
    }

    public void setPhysicalDeliveryType( norrivio.attribs.physicaldelivery.FixPhysicalDeliveryType type )
    {
        put( "physicalDeliveryType", type );
    }

    /** Whether the order was loaded from the server rather than entered here. */
    public boolean isLoadedOrder()
    {
        return flag( "loadedOrder" );
    }

    public void setLoadedOrder( boolean value )
    {
        put( "loadedOrder", value );
    }

    /** Whether the user acknowledged the order's message. */
    public boolean isMessageAcked()
    {
        return flag( "messageAcked" );
    }

    public void setMessageAcked( boolean value )
    {
        put( "messageAcked", value );
    }

    /** Whether the order's times are locked: they are not stamped or changed any more. */
    public boolean isLocked()
    {
        return flag( "locked" );
    }

    public void setLocked( boolean value )
    {
        put( "locked", value );
    }

    /** Whether the manual order time intro was already shown for the order. */
    public boolean isIntroShown()
    {
        return flag( "introShown" );
    }

    public void setIntroShown( boolean value )
    {
        put( "introShown", value );
    }

    public boolean isOco()
    {
        return flag( "oco" );
    }

    public void setOco( boolean oco )
    {
        put( "oco", oco );
    }

    public String getOrderId()
    {
        return string( "orderId" );
    }

    public void setOrderId( String id )
    {
        put( "orderId", id );
    }

    public String getPairedOrderId()
    {
        return string( "pairedOrderId" );
    }

    public void setPairedOrderId( String id )
    {
        put( "pairedOrderId", id );
    }

    public int getSize()
    {
        return intValue( "size", 0 );
    }

    public void setSize( int size )
    {
        put( "size", size );
    }

    /** Sets the size to the holder's value; 0 where it holds none. */
    public void setSize( norrivio.attribs.holder.SizeHolder holder )
    {
        talnozo.Fraction size = holder == null ? null : holder.getValue();
        setSize( size == null ? 0 : size.intValue() );
    }

    /** How the order's dates are given (date only, date and time...); 0 where unset. */
    public int getDateMode()
    {
        return intValue( "dateMode", 0 );
    }

    public void setDateMode( int mode )
    {
        put( "dateMode", mode );
    }

    public String getCommission()
    {
        return string( "commission" );
    }

    public void setCommission( String commission )
    {
        put( "commission", commission );
    }

    public String getClearingAccount()
    {
        return string( "clearingAccount" );
    }

    /** Whether the clearing account is left to the account's default. */
    public boolean hasDefaultClearing()
    {
        String account = getClearingAccount();
        return account == null || account.trim().isEmpty();
    }

    /** The order is kept but not worked: it is left out of transmits and exports. */
    public boolean isInactive()
    {
        return flag( "inactive" );
    }

    public void setInactive( boolean inactive )
    {
        put( "inactive", inactive ? Boolean.TRUE : null );
    }

    /** The basket the order was loaded from, as "basket/tag"; null where none. */
    public String getBasketTag()
    {
        return string( "basketTag" );
    }

    public void setBasketTag( String tag )
    {
        put( "basketTag", tag );
    }

    /** The name of the basket the order belongs to; null where none. */
    public String getBasketName()
    {
        return string( "basketName" );
    }

    public void setBasketName( String name )
    {
        put( "basketName", name );
    }

    /** The id of the basket the order belongs to; 0 where none. */
    public long getBasketId()
    {
        return longValue( "basketId", 0 );
    }

    public void setBasketId( long id )
    {
        put( "basketId", id == 0 ? null : id );
    }

    /** The basket row of the parent order; Integer.MAX_VALUE where the order has no parent. */
    public int getParentOrderRef()
    {
        return intValue( "parentOrderRef", Integer.MAX_VALUE );
    }

    public void setParentOrderRef( int ref )
    {
        put( "parentOrderRef", ref == Integer.MAX_VALUE ? null : ref );
    }

    /** The share of the parent order's size the order takes; Double.MAX_VALUE where unset. */
    public double getParentPercent()
    {
        return doubleValue( "parentPercent" );
    }

    public void setParentPercent( double percent )
    {
        put( "parentPercent", percent == Double.MAX_VALUE ? null : percent );
    }

    /** The cross reference this order sends as the primary side of a cross; null where none. */
    public String getPrimaryRef()
    {
        return string( "primaryRef" );
    }

    public void setPrimaryRef( String ref )
    {
        put( "primaryRef", ref );
    }

    /** The cross reference of the other side of a cross; null where none. */
    public String getSecondaryRef()
    {
        return string( "secondaryRef" );
    }

    public void setSecondaryRef( String ref )
    {
        put( "secondaryRef", ref );
    }

    /** Whether the user confirmed the order, e.g. both sides of a cross. */
    public boolean isConfirmed()
    {
        return flag( "confirmed" );
    }

    public void setConfirmed( boolean confirmed )
    {
        put( "confirmed", confirmed ? Boolean.TRUE : null );
    }

    /** The id of the cross ticket the order is a side of; 0 where none. */
    public long getCrossParentId()
    {
        return longValue( "crossParent", 0 );
    }

    public void setCrossParent( long id )
    {
        put( "crossParent", id == 0 ? null : id );
    }

    /** Whether a scale profit taker resets to the market once filled back. */
    public boolean isAutoReset()
    {
        norrivio.attribs.ScaleAutoReset held = find( norrivio.attribs.ScaleAutoReset.class );
        return held != null && held.getValue();
    }

    /** The order type of the strategy the order was entered under; null where none. */
    public syvivio.OrderType getStrategyType()
    {
        Object v = value( "strategyType" );
        return v instanceof syvivio.OrderType ? (syvivio.OrderType) v : null;
    }

    public void setStrategyType( syvivio.OrderType type )
    {
        put( "strategyType", type );
    }

    /** How the order's price is shown (price, basis points...), as a DisplayType code; 0 where unset. */
    public int getDisplayTypeCode()
    {
        return intValue( "displayType", 0 );
    }

    /** Records the display type chosen for the basis points of an EFP order, by its code. */
    public void setBasisPointDisplayType( int code )
    {
        setDisplayTypeCode( code );
    }

    public void setDisplayTypeCode( int code )
    {
        put( "displayType", code );
    }

    /** The price as the user entered it, e.g. in basis points; null where none. */
    public String getPriceText()
    {
        return string( "priceText" );
    }

    public void setPriceText( String text )
    {
        put( "priceText", text );
    }

    /** The limit a market-to-limit order took from the market; Double.MAX_VALUE where none yet. */
    public double getMarketToLimitPrice()
    {
        return doubleValue( "marketToLimitPrice" );
    }

    public void setMarketToLimitPrice( double price )
    {
        put( "marketToLimitPrice", price == Double.MAX_VALUE ? null : price );
    }

    public void setClearingAccount( String account )
    {
        put( "clearingAccount", account );
    }

    public String getCrossUserName()
    {
        return string( "crossUserName" );
    }

    public void setCrossUserName( String name )
    {
        put( "crossUserName", name );
    }

    public int getCrossCode()
    {
        return intValue( "crossCode", 0 );
    }

    public void setCrossCode( int code )
    {
        put( "crossCode", code );
    }

    /** Quantity of the cross; Integer.MAX_VALUE where unset. */
    public int getCrossQuantity()
    {
        return intValue( "crossQuantity", Integer.MAX_VALUE );
    }

    public void setCrossQuantity( int quantity )
    {
        put( "crossQuantity", quantity == Integer.MAX_VALUE ? null : quantity );
    }

    public String getSettlingAccount()
    {
        return string( "settlingAccount" );
    }

    public void setSettlingAccount( String account )
    {
        put( "settlingAccount", account );
    }

    public String getSettlingFirm()
    {
        return string( "settlingFirm" );
    }

    public void setSettlingFirm( String firm )
    {
        put( "settlingFirm", firm );
    }

    public String getComplianceString()
    {
        return string( "complianceString" );
    }

    public void setComplianceString( String value )
    {
        put( "complianceString", value );
    }

    public String getComplianceText()
    {
        return string( "complianceText" );
    }

    public void setComplianceText( String value )
    {
        put( "complianceText", value );
    }

    public int getDefaultValue()
    {
        return intValue( "defaultValue", 0 );
    }

    public void setDefaultValue( int value )
    {
        put( "defaultValue", value );
    }

    /** True when an algo is named for the order. */
    public boolean hasAlgo()
    {
        String name = getAlgoName();
        return name != null && !name.isEmpty();
    }

    public String getAlgoName()
    {
        return string( "algoName" );
    }

    public void setAlgoName( String name )
    {
        put( "algoName", name );
    }

    public String getParentKey()
    {
        return string( "parentKey" );
    }

    public void setParentKey( String key )
    {
        put( "parentKey", key );
    }

    public String getAccountId()
    {
        return string( "accountId" );
    }

    public void setAccountId( String id )
    {
        put( "accountId", id );
    }

    public void setAccount( String account )
    {
        setAccountId( account );
    }

    /** The allocation (group or profile) the order is split by; null where unset. */
    public String getAllocation()
    {
        return string( "allocation" );
    }

    public void setAllocation( String allocation )
    {
        put( "allocation", allocation );
    }

    public String getAccount()
    {
        return getAccountId();
    }

    public String getClientRef()
    {
        return string( "clientRef" );
    }

    /** The time the order is held until; null when it is not held. */
    public jutils.CalendarDate getTime()
    {
        return (jutils.CalendarDate) value( "time" );
    }

    public void setTime( jutils.CalendarDate time )
    {
        put( "time", time );
    }

    /** The smallest price step of the order's contract; Double.MAX_VALUE when none is set. */
    public double getMinTick()
    {
        return doubleValue( "minTick" );
    }

    public void setMinTick( double minTick )
    {
        put( "minTick", minTick );
    }

    /** The id of the contract the order is hedged with; 0 when none is set. */
    public int hedgeConid()
    {
        return intValue( "hedgeConid", 0 );
    }

    public void setHedgeContractId( int conid )
    {
        put( "hedgeConid", conid );
    }

    /** The execution an allocation order allocates; null for other orders. */
    public String getExecId()
    {
        return string( "execId" );
    }

    public void setExecId( String execId )
    {
        put( "execId", execId );
    }

    /** The reference of the order whose execution is allocated. */
    public String getOrderReference()
    {
        return string( "orderReference" );
    }

    public void setOrderReference( String reference )
    {
        put( "orderReference", reference );
    }

    public void setClientRef( String ref )
    {
        put( "clientRef", ref );
    }

    public String getPriceConditionConid()
    {
        return string( "priceConditionConid" );
    }

    public void setPriceConditionConid( String conid )
    {
        put( "priceConditionConid", conid );
    }

    public String getPriceConditionExchange()
    {
        return string( "priceConditionExchange" );
    }

    public void setPriceConditionExchange( String exchange )
    {
        put( "priceConditionExchange", exchange );
    }

    /** Whether the order carries a price condition: a condition exchange or contract id is set. */
    public boolean hasPriceCondition()
    {
        return !jutils.StringUtils.isEmpty( getPriceConditionExchange() ) || !jutils.StringUtils.isEmpty( getPriceConditionConid() );
    }

    public boolean isNoLegPriceChange()
    {
        return flag( "noLegPriceChange" );
    }

    public void setNoLegPriceChange( boolean value )
    {
        put( "noLegPriceChange", value );
    }

    /** The reference of the leg order a combo order refers to; null when it refers to none. */
    public String getLegOrderRef()
    {
        return string( "legOrderRef" );
    }

    public void setLegOrderRef( String ref )
    {
        put( "legOrderRef", ref );
    }

    /** Basis points of the order; Double.MAX_VALUE where unset. */
    public double getBasisPoints()
    {
        Object v = getValue( norrivio.attribs.BasisPoints.class );
        return v instanceof Number ? ( (Number) v ).doubleValue() : Double.MAX_VALUE;
    }

    public void setBasisPoints( double value )
    {
        put( norrivio.attribs.BasisPoints.class, (Object) value );
    }

    public boolean isFlagged()
    {
        return flag( "flagged" );
    }

    public void setFlagged( boolean flagged )
    {
        put( "flagged", flagged );
    }

    /** Read-only attributes belong to an order that can no longer be changed. */
    public boolean isReadOnly()
    {
        return flag( "readOnly" );
    }

    /** Whether the order's destination may still be chosen: not once it is fixed or read-only. */
    public boolean isDestinationEditable()
    {
        return !isReadOnly() && !flag( "destinationFixed" );
    }

    public void setDestinationFixed( boolean value )
    {
        put( "destinationFixed", value );
    }

    public void setReadOnly( boolean readOnly )
    {
        put( "readOnly", readOnly );
    }

    public boolean outsideRth()
    {
        return flag( "outsideRth" );
    }

    public void setOutsideRth( boolean value )
    {
        put( "outsideRth", value );
    }

    /** Whether an order kept to regular hours may still work in the pre-open session. */
    public boolean allowPreOpen()
    {
        return flag( "allowPreOpen" );
    }

    public void setAllowPreOpen( boolean value )
    {
        put( "allowPreOpen", value );
    }

    /** Whether an order kept to regular hours skips the opening auction. */
    public boolean ignoreOpeningAuction()
    {
        return flag( "ignoreOpeningAuction" );
    }

    public void setIgnoreOpeningAuction( boolean value )
    {
        put( "ignoreOpeningAuction", value );
    }

    /** Outside RTH is chosen: by its flag or by the OutsideRth attribute. */
    public boolean isOutsideRth() { return outsideRth() || has( norrivio.attribs.OutsideRth.class ); }

    /** Pre-open is allowed: by its flag or by the AllowPreOpenForRth attribute. */
    public boolean isAllowPreOpen() { return allowPreOpen() || has( norrivio.attribs.AllowPreOpenForRth.class ); }

    /** The opening auction is skipped: by its flag or by the IgnoreOpeningAuctionForRth attribute. */
    public boolean isIgnoreOpeningAuction() { return ignoreOpeningAuction() || has( norrivio.attribs.IgnoreOpeningAuctionForRth.class ); }

    /** The Rth attribute keeps the order to regular trading hours, so its hours choices are fixed. */
    public boolean isRthLocked() { return has( norrivio.attribs.Rth.class ); }

    /** Whether the order's size is taken relative to the position in the contract. */
    public boolean isRelativeToPosition()
    {
        return flag( "relativeToPosition" );
    }

    public void setRelativeToPosition( boolean value )
    {
        put( "relativeToPosition", value );
    }

    /** Whether the order is priced from the last trade price of the contract. */
    public boolean requiresLastTradePrice()
    {
        return flag( "requiresLastTradePrice" );
    }

    public void setRequiresLastTradePrice( boolean value )
    {
        put( "requiresLastTradePrice", value );
    }

    /** Whether the order waits for a last trade price before it is worked. */
    public boolean isWaitForLastTrade()
    {
        return flag( "waitForLastTrade" );
    }

    public void setWaitForLastTrade( boolean value )
    {
        put( "waitForLastTrade", value );
    }

    /** Whether the offered size differs from the position it offers. */
    public boolean isSizeMismatch()
    {
        return flag( "sizeMismatch" );
    }

    public void setSizeMismatch( boolean value )
    {
        put( "sizeMismatch", value );
    }

    /** Whether the order is kept within a limit on the resulting position. */
    public boolean hasPositionConstraint()
    {
        return flag( "positionConstraint" );
    }

    public void setPositionConstraint( boolean value )
    {
        put( "positionConstraint", value );
    }

    /** Whether the extra option of the order default is chosen. */
    public boolean extraOption()
    {
        return flag( "extraOption" );
    }

    public void setExtraOption( boolean value )
    {
        put( "extraOption", value );
    }

    /** A market order is routed as a limit at the best bid or offer. */
    public boolean marketToBbo()
    {
        return flag( "marketToBbo" );
    }

    public void setMarketToBbo( boolean value )
    {
        put( "marketToBbo", value );
    }

    /** The order is checked against the price management rules. */
    public boolean priceCheck()
    {
        return flag( "priceCheck" );
    }

    public void setPriceCheck( boolean value )
    {
        put( "priceCheck", value );
    }

    /** The order rests hidden from the book. */
    public boolean hidden()
    {
        return flag( "hidden" );
    }

    public void setHidden( boolean value )
    {
        put( "hidden", value );
    }

    /** Cancelling the child cancels its parent. */
    public boolean autoCancelParent()
    {
        return flag( "autoCancelParent" );
    }

    public void setAutoCancelParent( boolean value )
    {
        put( "autoCancelParent", value );
    }

    /** The desk works the order. */
    public boolean workThisOrder()
    {
        return flag( "workThisOrder" );
    }

    public void setWorkThisOrder( boolean value )
    {
        put( "workThisOrder", value );
    }

    /** The order is priced at the market price. */
    public boolean marketPrice()
    {
        return flag( "marketPrice" );
    }

    public void setMarketPrice( boolean value )
    {
        put( "marketPrice", value );
    }

    /** The order gets a bracket of profit taker and stop loss. */
    public boolean bracket()
    {
        return flag( "bracket" );
    }

    public void setBracket( boolean value )
    {
        put( "bracket", value );
    }

    /** The order only adds liquidity. */
    public boolean postOnly()
    {
        return flag( "postOnly" );
    }

    public void setPostOnly( boolean value )
    {
        put( "postOnly", value );
    }

    /** The order is an indication of interest. */
    public boolean indication()
    {
        return flag( "indication" );
    }

    public void setIndication( boolean value )
    {
        put( "indication", value );
    }

    /** How a stop is triggered; DEFAULT where unset. */
    public jfix.FixTriggerMethod triggerMethod()
    {
        Object v = value( "triggerMethod" );
        return v instanceof jfix.FixTriggerMethod ? (jfix.FixTriggerMethod) v : jfix.FixTriggerMethod.DEFAULT;
    }

    public void setTriggerMethod( jfix.FixTriggerMethod method )
    {
        put( "triggerMethod", method );
    }

    /** The commission policy; DEFAULT where unset. */
    public jfix.FixCommissionPolicy commissionPolicy()
    {
        Object v = value( "commissionPolicy" );
        return v instanceof jfix.FixCommissionPolicy ? (jfix.FixCommissionPolicy) v : jfix.FixCommissionPolicy.DEFAULT;
    }

    public void setCommissionPolicy( jfix.FixCommissionPolicy policy )
    {
        put( "commissionPolicy", policy );
    }

    /** How the order was solicited for reporting; DEFAULT where unset. */
    public jfix.FixSolicitation solicitation()
    {
        Object v = value( "solicitation" );
        return v instanceof jfix.FixSolicitation ? (jfix.FixSolicitation) v : jfix.FixSolicitation.DEFAULT;
    }

    public void setSolicitation( jfix.FixSolicitation solicitation )
    {
        put( "solicitation", solicitation );
    }

    /** The solicited flag, as getSolicited. */
    public belvalio.OrderSolicitedEnum solicited()
    {
        return getSolicited();
    }

    /** The solicited flag new orders start with. */
    public void setSolicitedDefault( belvalio.OrderSolicitedEnum solicited )
    {
        put( "solicitedDefault", solicited );
    }

    /** Whether the broker solicited the order; UNDEFINED where unset. */
    public belvalio.OrderSolicitedEnum solicitedByIb()
    {
        Object v = value( "solicitedByIb" );
        return v instanceof belvalio.OrderSolicitedEnum ? (belvalio.OrderSolicitedEnum) v : belvalio.OrderSolicitedEnum.UNDEFINED;
    }

    public void setSolicitedByIb( belvalio.OrderSolicitedEnum solicited )
    {
        put( "solicitedByIb", solicited );
    }

    /** The broker-solicited flag new orders start with. */
    public void setSolicitedByIbDefault( belvalio.OrderSolicitedEnum solicited )
    {
        put( "solicitedByIbDefault", solicited );
    }

    /** How the commission is given; null where unset. */
    public norrivio.attribs.blotter.FixCommissionType commissionType()
    {
        Object v = value( "commissionType" );
        return v instanceof norrivio.attribs.blotter.FixCommissionType ? (norrivio.attribs.blotter.FixCommissionType) v : null;
    }

    public norrivio.attribs.blotter.FixCommissionType getCommissionType()
    {
        return commissionType();
    }

    public void setCommissionType( norrivio.attribs.blotter.FixCommissionType type )
    {
        put( "commissionType", type );
    }

    /** The commission as a number; Double.MAX_VALUE where none is set. */
    public double commission()
    {
        return jutils.StringUtils.parseDouble( getCommission() );
    }

    /** Keeps the commission; Double.MAX_VALUE removes it. */
    public void setCommission( double commission )
    {
        setCommission( jutils.StringUtils.isValid( commission ) ? String.valueOf( commission ) : null );
    }

    /** The time in force the order default gives its orders, by name ("DAY"); null where unset. */
    public String timeInForce()
    {
        return string( "timeInForce" );
    }

    public void setTimeInForce( String timeInForce )
    {
        put( "timeInForce", timeInForce );
    }

    /** Set where the order excludes a good-after time. */
    public boolean isTimeExcluded()
    {
        return flag( "timeExcluded" );
    }

    public void setTimeExcluded( boolean value )
    {
        put( "timeExcluded", value );
    }

    /** Set where the order excludes trading sessions. */
    public boolean isSessionExcluded()
    {
        return flag( "sessionExcluded" );
    }

    public void setSessionExcluded( boolean value )
    {
        put( "sessionExcluded", value );
    }

    @Override
    public String toString()
    {
        return "Attributes" + m_attributes.values() + ( m_values.isEmpty() ? "" : m_values.toString() );
    }

    private volatile int m_priority;

    /** The order's priority among orders sent together; higher goes first. */
    public int getPriority()
    {
        return m_priority;
    }

    public void setPriority( int priority )
    {
        m_priority = priority;
    }

    /** The reason text sent with a cancel of the parent order. */
    public String getCancelReason()
    {
        return string( "cancelReason" );
    }

    public void setCancelReason( String reason )
    {
        put( "cancelReason", reason );
    }

    /** The cross type of the order, held by the cross type attribute the blotter shows; NONE where unset. */
    public jfix.FixCrossType getCrossType()
    {
        norrivio.attribs.blotter.OmsCrossType held = find( norrivio.attribs.blotter.OmsCrossType.class );
        Object v = held == null ? null : held.getValue();
        return v instanceof jfix.FixCrossType ? (jfix.FixCrossType) v : jfix.FixCrossType.NONE;
    }

    public jfix.FixCrossType crossType()
    {
        return getCrossType();
    }

    /** Sets the cross type on the order's cross type attribute, which the blotter reads by class; null clears it. */
    public void setCrossType( jfix.FixCrossType type )
    {
        norrivio.attribs.blotter.OmsCrossType held = type == null ? null : new norrivio.attribs.blotter.OmsCrossType();
        if ( held != null )
        {
            held.setValue( type );
        }
        set( norrivio.attribs.blotter.OmsCrossType.class, held );
    }

    /** Facilitation percentage of a facilitation cross; Integer.MAX_VALUE where unset. */
    public int facilitationPct()
    {
        norrivio.attribs.FacilitationPct pct = get( norrivio.attribs.FacilitationPct.class );
        return pct == null ? Integer.MAX_VALUE : pct.getValue();
    }

    /** The clearing chosen for the order; null where none is set. */
    public norrivio.attribs.Clearing getClearing()
    {
        return (norrivio.attribs.Clearing) value( "clearing" );
    }

    public void setClearing( norrivio.attribs.Clearing clearing )
    {
        put( "clearing", clearing );
    }

    /**
     * Derives the value kept under the name again from the values it depends on: the clearing
     * status (ClearingAttrib.STATUS) from the clearing. Other names keep their value.
     */
    public void refresh( String name )
    {
        if ( norrivio.attribs.ClearingAttrib.STATUS.equals( name ) )
        {
            put( name, getClearingAttrib() );
        }
    }

    /** The status of the clearing as last refreshed (ENABLED or DISABLED); null before any refresh. */
    public String getClearingStatus()
    {
        return string( norrivio.attribs.ClearingAttrib.STATUS );
    }

    /** ENABLED unless the order was explicitly given no clearing; then DISABLED. */
    public String getClearingAttrib()
    {
        return getClearing() == norrivio.attribs.Clearing.NULL_CLEARING
                ? norrivio.attribs.ClearingAttrib.DISABLED : norrivio.attribs.ClearingAttrib.ENABLED;
    }

    /** Why the order is cleared as it is; null when no intent is given. */
    public String getClearingIntent()
    {
        return string( "clearingIntent" );
    }

    public void setClearingIntent( String intent )
    {
        put( "clearingIntent", intent );
    }

    /**
     * The order's clearing allocation: whether it clears through a clearing account, and which.
     * Made on first use and kept with the order's values.
     */
    public jclient.ClientSettings.ClearingAllocation getClearingSettings()
    {
        Object v = value( "clearingSettings" );
        if ( v instanceof jclient.ClientSettings.ClearingAllocation )
        {
            return (jclient.ClientSettings.ClearingAllocation) v;
        }
        jclient.ClientSettings.ClearingAllocation settings = new jclient.ClientSettings.ClearingAllocation();
        put( "clearingSettings", settings );
        return settings;
    }

    /** Messages about the order use the alternate wording. */
    public boolean useAlternateText()
    {
        return flag( "alternateText" );
    }

    /** The user's trailing key on the order; null where none is set. */
    public jfix.TrailingKey trailingKey()
    {
        Object v = value( "trailingKey" );
        return v instanceof jfix.TrailingKey ? (jfix.TrailingKey) v : null;
    }

    public void setTrailingKey( jfix.TrailingKey key )
    {
        put( "trailingKey", key );
    }

    /** The order's action (side) as written in the order defaults. */
    public String getAction()
    {
        return string( "action" );
    }

    public void setAction( String action )
    {
        put( "action", action );
    }

    public String currency()
    {
        return string( "currency" );
    }

    public String exchange()
    {
        return string( "exchange" );
    }

    /** The id of the order this one crosses against; empty or null where none. */
    public String getCrossOrderId()
    {
        return string( "crossOrderId" );
    }

    public void setCrossOrderId( String id )
    {
        put( "crossOrderId", id );
    }

    /** The id of the peer taking the other side of the cross. */
    public String getCrossPeerId()
    {
        return string( "crossPeerId" );
    }

    public void setCrossPeerId( String id )
    {
        put( "crossPeerId", id );
    }

    /** The post-to-ATS size; Integer.MAX_VALUE where unset. */
    public int getPostToAts()
    {
        return intValue( "postToAts", Integer.MAX_VALUE );
    }

    public void setPostToAts( int size )
    {
        put( "postToAts", size );
    }

    /** Marks whether the reroute from the ATS is on: a positive number of seconds is set. */
    public void setPostToAtsActive( boolean active )
    {
        put( "postToAtsActive", active ? Boolean.TRUE : null );
    }

    /** The destination chosen for the order, where the attributes hold one; null otherwise. */
    public feature.destination.Destination getDestination()
    {
        Object v = value( feature.destination.DestinationUtil.DESTINATION_KEY );
        return v instanceof feature.destination.Destination ? (feature.destination.Destination) v : null;
    }

    /**
     * The value held for the attribute's class: the value of a held holder attribute, else the
     * plain value kept under the class's key; the default where none is held or it is of another type.
     */
    @SuppressWarnings( "unchecked" )
    public <T> T get( Attribute<?> key, T defaultValue )
    {
        if ( key == null )
        {
            return defaultValue;
        }
        Attribute<?> held = m_attributes.get( key.getClass() );
        Object v = held instanceof norrivio.attribs.holder.HolderAttribute
                ? ( (norrivio.attribs.holder.HolderAttribute<?>) held ).getValue()
                : m_values.get( Attribute.getKey( key.getClass() ) );
        if ( v == null || defaultValue == null )
        {
            return v == null ? defaultValue : (T) v;
        }
        Class<?> type = defaultValue instanceof Enum ? ( (Enum<?>) defaultValue ).getDeclaringClass() : defaultValue.getClass();
        return type.isInstance( v ) ? (T) v : defaultValue;
    }

    public <T> T getValue( Attribute<?> key, T defaultValue )
    {
        return get( key, defaultValue );
    }

    /** The value held for the attribute class: a held holder's value, else the plain value; null where none. */
    public Object getValue( Class<?> type )
    {
        Attribute<?> held = m_attributes.get( type );
        if ( held instanceof DoubleAttribute && !held.isUnset() && !m_values.containsKey( Attribute.getKey( type ) ) )
        {
            return ( (DoubleAttribute) held ).getValue();
        }
        return held instanceof norrivio.attribs.holder.HolderAttribute
                ? ( (norrivio.attribs.holder.HolderAttribute<?>) held ).getValue()
                : m_values.get( Attribute.getKey( type ) );
    }

    /** The scale profit offset; Double.MAX_VALUE where none. */
    public double getProfitOffset() { return getDouble( norrivio.attribs.scale.ScaleProfitOffset.class ); }

    /** The order rests hidden from the book. */
    public boolean isHidden() { return has( norrivio.attribs.Hidden.class ); }

    /** The value held for the attribute class as text; null where none. */
    public String getString( Class<?> type )
    {
        Object v = getValue( type );
        return v == null ? null : v.toString();
    }

    /** The text of the attribute of the class, as getString. */
    public String getText( Class<?> type )
    {
        return getString( type );
    }

    /** Whether the order carries an attached hedge: a hedge type other than DEFAULT. */
    public boolean hasHedge()
    {
        return getHedgingType() != norrivio.attribs.hedging.HedgingTypeEnum.DEFAULT;
    }

    /** The ratio a ratio hedge is sized by; Double.MAX_VALUE where none is set. */
    public double getHedgeRatio()
    {
        return doubleValue( "hedgeRatio" );
    }

    public void setHedgeRatio( double ratio )
    {
        put( "hedgeRatio", jutils.StringUtils.isValid( ratio ) ? Double.valueOf( ratio ) : null );
    }

    /** How an attached hedge is sized against the order; DEFAULT where the order carries none. */
    public norrivio.attribs.hedging.HedgingTypeEnum getHedgingType()
    {
        norrivio.attribs.hedging.HedgingType held = find( norrivio.attribs.hedging.HedgingType.class );
        return held == null ? norrivio.attribs.hedging.HedgingTypeEnum.DEFAULT : held.getValue();
    }

    /** The percent-change quantity of an advisor order; null where none. */
    public trader.order.pcttoggle.PercentSharesQuantity getPctChange()
    {
        Object v = value( "pctChange" );
        return v instanceof trader.order.pcttoggle.PercentSharesQuantity ? (trader.order.pcttoggle.PercentSharesQuantity) v : null;
    }

    public void setPctChange( trader.order.pcttoggle.PercentSharesQuantity quantity )
    {
        put( "pctChange", quantity );
    }

    /** The percent-of-shares quantity of the order; null where none. */
    public trader.order.pcttoggle.PercentSharesQuantity getPctShares()
    {
        Object v = value( "pctShares" );
        return v instanceof trader.order.pcttoggle.PercentSharesQuantity ? (trader.order.pcttoggle.PercentSharesQuantity) v : null;
    }

    public void setPctShares( trader.order.pcttoggle.PercentSharesQuantity quantity )
    {
        put( "pctShares", quantity );
    }

    /** Keeps the value as the plain value of the attribute class; null removes it. */
    public void setValue( Class<?> type, Object value )
    {
        put( type, value );
    }

    /** The on/off value kept for the attribute class; false where none. */
    public boolean getFlag( Class<?> type )
    {
        return Boolean.TRUE.equals( m_values.get( Attribute.getKey( type ) ) );
    }

    public void setFlag( Class<?> type, boolean on )
    {
        put( Attribute.getKey( type ), on ? Boolean.TRUE : null );
    }

    /** Whether the order is all-or-none: an all-or-none attribute held and on, or its flag set. */
    public boolean isAllOrNone()
    {
        Attribute<?> held = m_attributes.get( norrivio.attribs.AllOrNone.class );
        if ( held instanceof BooleanAttribute && !held.isUnset() )
        {
            return ( (BooleanAttribute) held ).getValue();
        }
        return getFlag( norrivio.attribs.AllOrNone.class );
    }

    public feature.algotrader.AccDistFields accDistFields()
    {
        return getAccDistFields();
    }

    /** The order type the attributes were set up for; null where unset. */
    public syvivio.OrderType getOrderType()
    {
        Object v = value( "orderType" );
        return v instanceof syvivio.OrderType ? (syvivio.OrderType) v : null;
    }

    public void setOrderType( syvivio.OrderType type )
    {
        put( "orderType", type );
    }

    /** Whether the order was solicited by the broker; UNDEFINED where unset. */
    public belvalio.OrderSolicitedEnum getSolicited()
    {
        Object v = value( "solicited" );
        return v instanceof belvalio.OrderSolicitedEnum ? (belvalio.OrderSolicitedEnum) v : belvalio.OrderSolicitedEnum.UNDEFINED;
    }

    public void setSolicited( belvalio.OrderSolicitedEnum solicited )
    {
        put( "solicited", solicited );
    }

    /** Why the order is restricted, as the server gave it; null where it is not. */
    public String restrictionReason()
    {
        return string( "restrictionReason" );
    }

    public void setRestrictionReason( String reason )
    {
        put( "restrictionReason", reason );
    }

    /** The largest size one allocation may give an account; Double.MAX_VALUE for no limit. */
    public double getMaxSize()
    {
        return doubleValue( "maxSize" );
    }

    public void setMaxSize( double size )
    {
        put( "maxSize", size );
    }

    /** The exercise action of an option exercise order; NONE where unset. */
    public jfix.FixOptionExercise getOptionExercise()
    {
        Object v = value( "optionExercise" );
        return v instanceof jfix.FixOptionExercise ? (jfix.FixOptionExercise) v : jfix.FixOptionExercise.NONE;
    }

    public void setOptionExercise( jfix.FixOptionExercise exercise )
    {
        put( "optionExercise", exercise );
    }

    /** The date an option exercise instruction takes effect; null where unset. */
    public jutils.CalendarDate getExerciseDate()
    {
        Object v = value( "exerciseDate" );
        return v instanceof jutils.CalendarDate ? (jutils.CalendarDate) v : null;
    }

    public void setExerciseDate( jutils.CalendarDate date )
    {
        put( "exerciseDate", date );
    }

    /** The order's trade date as the blotter shows it; null where unset. */
    public jutils.CalendarDate getDate()
    {
        Object v = value( "date" );
        return v instanceof jutils.CalendarDate ? (jutils.CalendarDate) v : null;
    }

    public void setDate( jutils.CalendarDate date )
    {
        put( "date", date );
    }

    /** The date shown instead of the trade date (e.g. a booking date); null where none is held. */
    public jutils.CalendarDate getAlternateDate()
    {
        Object v = value( "alternateDate" );
        return v instanceof jutils.CalendarDate ? (jutils.CalendarDate) v : null;
    }

    public void setAlternateDate( jutils.CalendarDate date )
    {
        put( "alternateDate", date );
    }

    public jfix.FixOptionExercise optionExercise()
    {
        return getOptionExercise();
    }

    /** The hedge type of the order; DEFAULT (no hedge) where none is set. */
    public norrivio.attribs.hedging.HedgingTypeEnum hedgingType()
    {
        norrivio.attribs.hedging.HedgingType h = find( norrivio.attribs.hedging.HedgingType.class );
        return h != null ? h.getValue() : norrivio.attribs.hedging.HedgingTypeEnum.DEFAULT;
    }

    /** True when the order is marked as a block order. */
    public boolean isBlocked()
    {
        norrivio.attribs.BlockOrder b = find( norrivio.attribs.BlockOrder.class );
        return b != null && b.getValue();
    }

    /** True for a delivery instruction: any delivery type is set (cash, physical, intent, request to deliver). */
    public boolean isPhysicalDelivery()
    {
        return getPhysicalDeliveryType() != null;
    }

    /** Id of the order this one is linked to; null where none. */
    public String linkedOrderId()
    {
        Object v = value( "linkedOrderId" );
        return v == null ? null : v.toString();
    }

    public void setLinkedOrderId( String id )
    {
        put( "linkedOrderId", id );
    }

    /** True when the order is attached to a parent order. */
    public boolean isAttached()
    {
        return Boolean.TRUE.equals( value( "attached" ) );
    }

    public void setAttached( boolean attached )
    {
        put( "attached", attached ? Boolean.TRUE : null );
    }

    /** True when the order may fill in the pre-open session. */
    public boolean preOpen()
    {
        return Boolean.TRUE.equals( value( "preOpen" ) );
    }

    public void setPreOpen( boolean on )
    {
        put( "preOpen", on ? Boolean.TRUE : null );
    }

    /** True when the order may fill in the overnight session. */
    public boolean overnight()
    {
        return Boolean.TRUE.equals( value( "overnight" ) );
    }

    public void setOvernight( boolean on )
    {
        put( "overnight", on ? Boolean.TRUE : null );
    }

    /** True when the order may fill outside regular trading hours. */
    public boolean extendedHours()
    {
        return Boolean.TRUE.equals( value( "extendedHours" ) );
    }

    public void setExtendedHours( boolean on )
    {
        put( "extendedHours", on ? Boolean.TRUE : null );
    }

    /** The percent-of-position entry of the order; null where the size is not a percent. */
    public trader.order.pcttoggle.PercentSharesQuantity getPercentQuantity()
    {
        Object v = value( "percentQuantity" );
        return v instanceof trader.order.pcttoggle.PercentSharesQuantity ? (trader.order.pcttoggle.PercentSharesQuantity) v : null;
    }

    public trader.order.pcttoggle.PercentSharesQuantity percentQuantity()
    {
        return getPercentQuantity();
    }

    public void setPercentQuantity( trader.order.pcttoggle.PercentSharesQuantity quantity )
    {
        put( "percentQuantity", quantity );
    }

    /** The percent entry typed in the ticket, before it is sent; null where none. */
    public trader.order.pcttoggle.PercentSharesQuantity localPercentQuantity()
    {
        Object v = value( "localPercentQuantity" );
        return v instanceof trader.order.pcttoggle.PercentSharesQuantity ? (trader.order.pcttoggle.PercentSharesQuantity) v : null;
    }

    public void setLocalPercentQuantity( trader.order.pcttoggle.PercentSharesQuantity quantity )
    {
        put( "localPercentQuantity", quantity );
    }

    /** Code of the order kind the order had before its last change; null where unchanged. */
    public String previousOrderKind()
    {
        Object v = value( "previousOrderKind" );
        return v == null ? null : v.toString();
    }

    public void setPreviousOrderKind( String code )
    {
        put( "previousOrderKind", code );
    }

    /** The account the user typed for the order; null where none. */
    public String getUserDefinedAccount()
    {
        Object v = value( "userDefinedAccount" );
        return v == null ? null : v.toString();
    }

    public void setUserDefinedAccount( String account )
    {
        put( "userDefinedAccount", account );
    }

    /** The securities-lending order type; NONE where not set. */
    public norrivio.attribs.slb.SLBOrderTypeEnum getSlbOrderType()
    {
        Object v = value( "slbOrderType" );
        return v instanceof norrivio.attribs.slb.SLBOrderTypeEnum ? (norrivio.attribs.slb.SLBOrderTypeEnum) v : norrivio.attribs.slb.SLBOrderTypeEnum.NONE;
    }

    public void setSlbOrderType( norrivio.attribs.slb.SLBOrderTypeEnum type )
    {
        put( "slbOrderType", type );
    }

    /** Text shown after the side name; null where none. */
    public String getSideSuffix()
    {
        Object v = value( "sideSuffix" );
        return v == null ? null : v.toString();
    }

    public void setSideSuffix( String suffix )
    {
        put( "sideSuffix", suffix );
    }

    /** The money value being entered for a value-sized order; Double.MAX_VALUE where none. */
    public double getValue()
    {
        Object v = value( "enteredValue" );
        return v instanceof Double ? (Double) v : Double.MAX_VALUE;
    }

    public void setValue( double value )
    {
        put( "enteredValue", value );
    }

    /** Whether the order shows a side name of its own in place of the standard one. */
    public boolean hasCustomSide()
    {
        return value( "customSide" ) instanceof CustomSide;
    }

    /** The order's own side name; null where none. */
    public CustomSide getCustomSide()
    {
        Object v = value( "customSide" );
        return v instanceof CustomSide ? (CustomSide) v : null;
    }

    public void setCustomSide( CustomSide side )
    {
        put( "customSide", side );
    }

    /** A side name an order shows instead of the standard one, such as a booking instruction. */
    public static final class CustomSide
    {
        private final char side;
        private final String displayText;

        public CustomSide( char side, String displayText )
        {
            this.side = side;
            this.displayText = displayText;
        }

        public char getSide()
        {
            return side;
        }

        public String getDisplayText()
        {
            return displayText;
        }
    }

    /** The side held for the order; NONE where not set. */
    public syvivio.OrderSide getSide()
    {
        Object v = value( "side" );
        return v instanceof syvivio.OrderSide ? (syvivio.OrderSide) v : syvivio.OrderSide.NONE;
    }

    public void setSide( syvivio.OrderSide side )
    {
        put( "side", side );
    }

    /** The upper size bound of the order; Double.MAX_VALUE where unbounded. */
    public double getUpperBound()
    {
        Object v = value( "upperBound" );
        return v instanceof Number ? ( (Number) v ).doubleValue() : Double.MAX_VALUE;
    }

    public void setUpperBound( double bound )
    {
        put( "upperBound", bound == Double.MAX_VALUE ? null : Double.valueOf( bound ) );
    }

    /** The attribute of the class, or of a subclass of it, as find; null where none is held. */
    public <A extends Attribute<?>> A getAttribute( Class<A> type ) { return find( type ); }

    /** The on/off value kept for the attribute class, as getFlag. */
    public boolean getBoolean( Class<?> type ) { return getFlag( type ); }

    public void setBoolean( Class<?> type, boolean on ) { setFlag( type, on ); }

    /** Sets the whole number on a new integer attribute of the class, which getInt reads; other classes keep it as their plain value. */
    public void setInt( Class<?> type, int value )
    {
        if ( IntegerAttribute.class.isAssignableFrom( type ) )
        {
            try
            {
                IntegerAttribute a = (IntegerAttribute) type.getDeclaredConstructor().newInstance();
                a.setValue( value );
                m_attributes.put( type, a );
                return;
            }
            catch ( ReflectiveOperationException e )
            {
                LOG.debug( "Cannot make {}: {}", type.getName(), e.toString() );
            }
        }
        put( type, Integer.valueOf( value ) );
    }

    /** When the order was accepted; null where no time is held. */
    public jutils.CalendarDate getAcceptTime() { return getDate( norrivio.attribs.OrderAcceptTime.class ); }

    /** The good-after time of the order; null where none is set. */
    public jutils.CalendarDate getGoodAfterTime() { return getDate( norrivio.attribs.GoodAfterTimeAttrib.class ); }

    /** The clearing of the order as the firm and intention text; null where no clearing is held. */
    public String getClearingValue() { norrivio.attribs.Clearing c = getClearing(); return c == null ? null : c.getFirmAndIntention(); }

    /** The locate of a short sale; null where none is held. */
    public String getLocate() { return string( "locate" ); }

    /** How long the order rests on the ATS before it is rerouted, in seconds, as getPostToAts. */
    public int getPostToAtsDuration() { return getPostToAts(); }

    /** The unit of the post-to-ATS duration; null where none is chosen. */
    public feature.algotrader.TimeUnit getPostToAtsUnit() { return (feature.algotrader.TimeUnit) value( "postToAtsUnit" ); }

    public void setPostToAtsUnit( feature.algotrader.TimeUnit unit ) { put( "postToAtsUnit", unit ); }

    /** The market rules kept with the order's values; null where none. */
    public talnozo.MarketRules getRules() { return (talnozo.MarketRules) value( "marketRules" ); }

    /** The name of the user who entered the order. */
    public String getUserName() { return getString( norrivio.attribs.UserName.class ); }

    public void setUserName( String name ) { put( norrivio.attribs.UserName.class, name ); }

    /** The volatility of a volatility order as a fraction; Double.MAX_VALUE where unset. */
    public double getVolatility() { return doubleValue( "volatility" ); }

    public void setVolatility( double volatility ) { put( "volatility", volatility == Double.MAX_VALUE ? null : Double.valueOf( volatility ) ); }

    /** How the volatility is quoted: the volatility type attribute held, else its default. */
    public jfix.VolType getVolatilityFormat()
    {
        norrivio.attribs.VolatilityType held = find( norrivio.attribs.VolatilityType.class );
        Object v = held == null ? null : held.getEffectiveValue();
        return v instanceof jfix.VolType ? (jfix.VolType) v : jfix.VolType.DEFAULT;
    }

    /** The volatility is kept from view for the order. */
    public boolean isVolatilityHidden() { return flag( "volatilityHidden" ); }

    /** The volatility may not be used for the order. */
    public boolean isVolatilityDisabled() { return flag( "volatilityDisabled" ); }

    /** Keeps the underlying's price the order was priced from; Double.MAX_VALUE clears it. */
    public void setUnderlyingPrice( double price ) { put( "underlyingPrice", price == Double.MAX_VALUE ? null : Double.valueOf( price ) ); }

    /** A discretionary amount is set on the order. */
    public boolean isDiscretionaryEnabled() { return getDouble( norrivio.attribs.DiscretionaryAmt.class ) != Double.MAX_VALUE; }

    /** Whole-parent routing applies: the order routes by the route settings of its own rather than by size. */
    public boolean isFullRouteApplicable() { return value( "routeSettings" ) != null; }

    /** The route settings chosen when the ticket was routed to several destinations. */
    public void setRouteSettings( belvalio.RouteMultipleTicketsSettings settings ) { put( "routeSettings", settings ); }

    public void setClientId( String clientId ) { put( "clientId", clientId ); }

    public void setCrossOrder( boolean cross ) { put( "crossOrder", cross ? Boolean.TRUE : null ); }

    public void setOrderRef( String ref ) { setOrderReference( ref ); }

    /** The part of the size an algo works, e.g. "entire"; null clears it. */
    public void setSizeScope( String scope ) { put( "sizeScope", scope ); }

    /** Marks the order as one of a sleeve's orders. */
    public void setSleeveOrder( boolean sleeve ) { put( "sleeveOrder", sleeve ? Boolean.TRUE : null ); }

    /** The routing strategy chosen for the order; null while none. */
    public belvalio.RoutingStrategy getRoutingStrategy()
    {
        Object value = getValue( norrivio.attribs.RoutingStrategyAttribute.class );
        return value instanceof belvalio.RoutingStrategy ? (belvalio.RoutingStrategy) value : null;
    }
}
