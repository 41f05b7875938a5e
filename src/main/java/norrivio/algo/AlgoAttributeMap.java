package norrivio.algo;

/** Algo attributes by name: an algorithm's parameters, or the values an order sets for them. */
public class AlgoAttributeMap extends AlgoGenericMap<String, AlgoAttribute>
{
    /** Name of the parameter that carries the algorithm's strategy name. */
    public static final String STRATEGY = "strategy";

    /** The strategy name the attributes are for, or null where none is set. */
    public String getAlgoName()
    {
        AlgoAttribute strategy = get( STRATEGY );
        Object value = strategy == null ? null : strategy.getValue();
        return value == null ? null : value.toString();
    }

    private String m_name;
    private String m_exchange;

    /** The algo exchange the attributes are routed to: the one set, else the one offering the strategy; "" where none. */
    public String getExchange()
    {
        if ( m_exchange != null )
        {
            return m_exchange;
        }
        String algo = getAlgoName();
        AlgoExchange exchange = algo == null || !AlgoExchanges.INSTANCE.hasExchanges() ? null : AlgoExchanges.INSTANCE.findExchange( algo );
        return exchange == null ? "" : exchange.getName();
    }

    public void setExchange( String exchange )
    {
        m_exchange = exchange;
    }

    /** Name of the algorithm the attributes are for. */
    public String getName()
    {
        return m_name;
    }

    public void setName( String name )
    {
        m_name = name;
    }

    public AlgoAttribute getStrategy()
    {
        return get( STRATEGY );
    }

    public boolean isStrategyUnset()
    {
        AlgoAttribute s = getStrategy();
        return s == null || s.isUnset();
    }

    /** This map's attribute of the same name as the given one, or null. */
    public AlgoAttribute attributeFor( AlgoAttribute attribute )
    {
        return attribute == null ? null : get( attribute.getKey() );
    }

    /** Keeps the attribute under its key; gives the one it replaced, or null. */
    public AlgoAttribute put( AlgoAttribute attribute )
    {
        return attribute == null ? null : put( attribute.getKey(), attribute );
    }

    /** This map's attribute under the key of the given one, or null. */
    public AlgoAttribute get( AlgoAttribute attribute )
    {
        return attributeFor( attribute );
    }

    public void addAttribute( AlgoAttribute attribute )
    {
        addElement( attribute );
    }

    /** True when the map holds algo attributes to write. */
    public boolean hasAlgos() { return hasAttributes(); }

    /**
     * True when a parameter holds a date or time; with anyZone false only values carrying a zone
     * other than UTC or the system's count.
     */
    public boolean containsDate( boolean anyZone )
    {
        for ( AlgoAttribute a : valueIterable() )
        {
            Object v = a.getValue();
            if ( v instanceof jutils.CalendarDate && ( anyZone || !feature.date.ZoneChecks.isUtcOrSystemZone( (jutils.CalendarDate) v ) ) )
                return true;
            if ( anyZone && ( v instanceof java.util.Date || v instanceof java.time.temporal.Temporal ) )
                return true;
        }
        return false;
    }

    public boolean hasAttributes()
    {
        return !isEmpty();
    }

    /** Makes the attribute the map's strategy; null drops the strategy. */
    public void setStrategy( AlgoAttribute strategy )
    {
        if ( strategy == null )
        {
            remove( STRATEGY );
        }
        else
        {
            put( STRATEGY, strategy );
        }
    }

    /** Drops every parameter but the strategy. */
    public void clearParams()
    {
        keySet().removeIf( k -> !STRATEGY.equals( k ) );
    }

    public java.util.Iterator<AlgoAttribute> iterator()
    {
        return values().iterator();
    }

    public Iterable<AlgoAttribute> valueIterable()
    {
        return values();
    }

    /** Replaces this map's name and attributes with copies of the other's. */
    public void copyFrom( AlgoAttributeMap other )
    {
        if ( other == this )
        {
            return;
        }
        clear();
        if ( other == null )
        {
            return;
        }
        m_name = other.m_name;
        for ( AlgoAttribute a : other.values() )
        {
            addElement( a.clone() );
        }
    }

    /** Sets copies of the other's attributes over this map's, keeping those it does not name. */
    public void apply( AlgoAttributeMap other )
    {
        if ( other == null || other == this )
        {
            return;
        }
        if ( other.m_name != null )
        {
            m_name = other.m_name;
        }
        for ( AlgoAttribute a : other.values() )
        {
            put( a.clone() );
        }
    }

    /** A copy holding copies of the attributes. */
    public AlgoAttributeMap copy()
    {
        AlgoAttributeMap copy = new AlgoAttributeMap();
        copy.m_name = m_name;
        for ( AlgoAttribute a : values() )
        {
            copy.addElement( a.clone() );
        }
        return copy;
    }
}
