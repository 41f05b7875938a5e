package norrivio.algo;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mivalia.ISimpleMapElement;

/**
 * An algorithm an algo exchange offers: its name, the strategy name sent for it, and its
 * parameters. The "strategy" parameter selects it in FIX messages.
 */
public class Algorithm implements ISimpleMapElement<String>, Cloneable
{
    /** No algorithm. */
    public static final Algorithm NONE = new Algorithm( "None", "", "No algorithm" );

    private static final Set<String> KNOWN = ConcurrentHashMap.newKeySet();

    private final String m_name;
    private final String m_strategyName;
    private final String m_description;
    private AlgoAttributeMap m_attributes = new AlgoAttributeMap();
    private boolean m_disabled;
    private boolean m_hidden;

    public Algorithm( String name, String strategyName, String description )
    {
        m_name = name;
        m_strategyName = strategyName;
        m_description = description;
        if ( name != null && !name.isEmpty() && !"None".equals( name ) )
        {
            KNOWN.add( name );
        }
    }

    /** True for the names of the algorithms defined so far. */
    public static boolean isKnown( String name )
    {
        return name != null && KNOWN.contains( name );
    }

    @Override
    public String getKey()
    {
        return m_name;
    }

    public String getName()
    {
        return m_name;
    }

    public String getStrategyName()
    {
        return m_strategyName;
    }

    /** The algorithm named by this one's strategy name (this one where the names agree). */
    public Algorithm getStrategy()
    {
        if ( m_strategyName == null || m_strategyName.isEmpty() || m_strategyName.equals( m_name ) )
        {
            return this;
        }
        return new Algorithm( m_strategyName, m_strategyName, m_description );
    }

    public String getDescription()
    {
        return m_description;
    }

    /** Text the info mark of the algorithm's list entry shows: its description. */
    public String getInfo()
    {
        return m_description;
    }

    /** Name shown for the algorithm: its description, else its name. */
    /** The algo exchange that offers the algorithm; null while the exchanges are not known. */
    public AlgoExchange getRoute()
    {
        return AlgoExchanges.INSTANCE.hasExchanges() ? AlgoExchanges.INSTANCE.findExchange( getName() ) : null;
    }

    public String getDisplayName()
    {
        return m_description != null && !m_description.isEmpty() ? m_description : m_name;
    }

    /** Code sent for the algorithm: its strategy name. */
    public String getCode()
    {
        return m_strategyName;
    }

    /** True for an algorithm that is an order type of its own (TWAP, VWAP) rather than a strategy of an algo exchange. */
    public boolean isOrderTypeBased()
    {
        return syvivio.OrderType.isAlgoNative( m_strategyName );
    }

    /** The code of the order type the algorithm is, e.g. "VWAP"; null for a strategy. */
    public String getOrderTypeCode()
    {
        return isOrderTypeBased() ? syvivio.OrderType.fromName( m_strategyName ).getCode() : null;
    }

    public boolean isEnabled()
    {
        return !m_disabled;
    }

    public AlgoAttributeMap getAttributeMap()
    {
        return m_attributes;
    }

    public boolean isDisabled()
    {
        return m_disabled;
    }

    public void setDisabled( boolean disabled )
    {
        m_disabled = disabled;
    }

    public boolean isHidden()
    {
        return m_hidden;
    }

    public void setHidden( boolean hidden )
    {
        m_hidden = hidden;
    }

    public AlgoAttributeMap getAttributes()
    {
        return m_attributes;
    }

    public void addAttribute( AlgoAttribute attribute )
    {
        attribute.setAlgoName( getName() );
        m_attributes.addElement( attribute );
    }

    /** The parameter whose FIX tag carries the strategy name, or null. */
    public AlgoAttribute getStrategySelector()
    {
        return m_attributes.get( AlgoAttributeMap.STRATEGY );
    }

    /** Resolves the legal value lists the parameters name as "@list". */
    public void applyLegalStrings( AlgoLegalStringsMap lists ) throws AlgoException
    {
        for ( AlgoAttribute a : m_attributes.values() )
        {
            List<String> legal = a.getContent().getLegalStrings();
            if ( legal.size() == 1 && legal.get( 0 ).startsWith( "@" ) )
            {
                String listName = legal.get( 0 ).substring( 1 );
                AlgoAttributeContent list = lists == null ? null : lists.get( listName );
                if ( list == null )
                {
                    throw new AlgoException( "Algorithm " + m_name + ": unknown legal strings " + listName );
                }
                AlgoAttributeContent resolved = a.getContent().clone();
                resolved.setLegalStrings( list.getLegalStrings() );
                a.setContent( resolved );
            }
        }
    }

    /** Completes the parameter definitions from the exchange's common ones. */
    public void applyCommonAttributeContent( AlgoAttributeContentHolderMap common ) throws AlgoException
    {
        if ( common == null )
        {
            return;
        }
        for ( AlgoAttribute a : m_attributes.values() )
        {
            AlgoAttributeContent shared = common.get( a.getKey() );
            if ( shared != null )
            {
                AlgoAttributeContent merged = a.getContent().clone();
                merged.mergeFrom( shared );
                a.setContent( merged );
            }
        }
    }

    /** A copy with copies of the parameters. */
    public Algorithm derive()
    {
        try
        {
            Algorithm copy = (Algorithm) super.clone();
            copy.m_attributes = m_attributes.copy();
            return copy;
        }
        catch ( CloneNotSupportedException e )
        {
            throw new IllegalStateException( e );
        }
    }

    /** The IB type the algorithm was derived for (see derive(Algorithm, String, String)); null for a plain algorithm. */
    private String m_ibType;

    /**
     * True for an algorithm that stands for a family of strategies: its name ends with the '_' or
     * '.' that separates a strategy name from its variant, so each strategy name that extends it
     * is one of the family (see AlgoSelection.suffixOf).
     */
    public boolean isPrefixMatch()
    {
        return m_name != null && m_name.length() > 1 && ( m_name.endsWith( "_" ) || m_name.endsWith( "." ) );
    }

    /** What the algorithm needs of the contract: the IB type it was derived for; null when it needs none. */
    public AlgoSpec getSpec()
    {
        return m_ibType == null ? null : new AlgoSpec( m_ibType );
    }

    /**
     * The algorithm of the family base under the full strategy name: same parameters (copied) and
     * state, the variant suffix added to the description, and the full name as the IB type it
     * needs.
     */
    public static Algorithm derive( Algorithm base, String name, String suffix )
    {
        String description = base.m_description;
        if ( suffix != null && !suffix.isEmpty() )
        {
            description = ( description == null || description.isEmpty() ? base.m_name : description ) + " " + suffix;
        }
        Algorithm derived = new Algorithm( name, name, description );
        derived.m_attributes = base.m_attributes.copy();
        derived.m_disabled = base.m_disabled;
        derived.m_hidden = base.m_hidden;
        derived.m_ibType = name;
        return derived;
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
