package allocation.profiles;

import java.util.ArrayList;
import java.util.List;

import feature.advisorsetup.core.filters.FilterSelection;
import jclient.ClientContext;
import jclient.Order;
import jutils.StringUtils;
import mivalia.DontObfuscate;
import advisor.ModelSource;
import talnozo.Fraction;

/**
 * An advisor's allocation profile: a named list of account allocations and the method their
 * amounts are read by (1 percentages, 2 ratios, 3 shares, 4 fractions, 5 the default method).
 */
public class AllocationProfile implements DontObfuscate, ModelSource, advisor.AccountOwner
{
    /** Largest amount one allocation may carry. */
    public static final Fraction MAX_FRACTION = Fraction.valueOf( 1_000_000L );
    /** Most accounts a profile or group may hold. */
    public static final Fraction MAX_GROUP_SIZE = Fraction.valueOf( 5_000L );
    /** Finest step of an allocation amount: four decimals. */
    public static final Fraction PRECISION = Fraction.valueOf( "0.0001" );

    /** Percentage type: the amounts must add up to 100. */
    public static final int TYPE_PERCENT = 1;

    /** Shared marks of the profile views; null on the normal path. */
    private static volatile StringUtils[] flags;

    private String m_name;
    private ListOfAllocations m_allocations;
    private int m_type;
    private String m_description;
    private String m_owner;
    private String m_riskCriteria;
    private transient FilterSelection filter;
    private transient boolean visible = true;
    private transient boolean percentError;

    public static StringUtils[] getFlags()
    {
        return flags;
    }

    public static void setFlags( StringUtils[] newFlags )
    {
        flags = newFlags;
    }

    public AllocationProfile()
    {
        this( null, new ListOfAllocations(), 0 );
    }

    public AllocationProfile( String name, ListOfAllocations allocations, int type )
    {
        m_name = name;
        m_allocations = allocations == null ? new ListOfAllocations() : allocations;
        m_type = type;
        refresh();
    }

    /** A profile holding the one allocation. */
    public AllocationProfile( String name, Allocation first, int type )
    {
        this( name, new ListOfAllocations( first ), type );
    }

    public String getName()
    {
        return m_name;
    }

    public void setName( String name )
    {
        m_name = name;
    }

    /** Key the profile is listed under: its name. */
    public String getKey()
    {
        return m_name;
    }

    public ListOfAllocations getAllocations()
    {
        return m_allocations;
    }

    /** Number of allocations. */
    public int size()
    {
        return m_allocations.size();
    }

    /** Allocation method as its code text, e.g. "1" for percentages. */
    public String getType()
    {
        return Integer.toString( m_type );
    }

    public int getTypeCode()
    {
        return m_type;
    }

    public void setType( int type )
    {
        m_type = type;
        refresh();
    }

    public void setAllocationMethod( int method )
    {
        setType( method );
    }

    /** Code shown for the profile in the group and profile lists: its method code. */
    public String getCode()
    {
        return getType();
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription( String description )
    {
        m_description = description;
    }

    /** Account that owns the profile, or null for the advisor's own. */
    public String getOwner()
    {
        return m_owner;
    }

    public void setOwner( String owner )
    {
        m_owner = owner;
    }

    public String getRiskCriteria()
    {
        return m_riskCriteria;
    }

    public void setRiskCriteria( String riskCriteria )
    {
        m_riskCriteria = riskCriteria;
    }

    /** Risk filter the profile's trades must pass, or null. */
    public FilterSelection getFilter()
    {
        return filter;
    }

    public void setFilter( FilterSelection filter )
    {
        this.filter = filter;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible( boolean visible )
    {
        this.visible = visible;
    }

    /** Accounts the profile allocates to, in list order. */
    public List<String> getAccountIds()
    {
        List<String> ids = new ArrayList<>();
        for ( Allocation allocation : m_allocations )
        {
            ids.add( allocation.getAccount() );
        }
        return ids;
    }

    /** Accounts the profile allocates to; same as getAccountIds. */
    public List<String> getAccounts()
    {
        return getAccountIds();
    }

    /** The allocation method, which is the profile's type code. */
    public int getAllocationMethod()
    {
        return getTypeCode();
    }

    /** True where the profile has no name or no allocations. */
    public boolean isBlank()
    {
        return StringUtils.isEmpty( m_name ) || m_allocations.isEmpty();
    }

    /** True for a percentage profile whose amounts are more than a point away from 100. */
    public boolean hasPercentError()
    {
        return percentError;
    }

    /** Re-reads the checks that depend on the allocations. */
    public void refresh()
    {
        if ( m_type != TYPE_PERCENT )
        {
            percentError = false;
            return;
        }
        double total = 0;
        for ( Allocation allocation : m_allocations )
        {
            total += allocation.getAmount();
        }
        percentError = Math.abs( total - 100D ) > 1D;
    }

    /** Brings the profile up to date after its allocations were read or edited. */
    public void update()
    {
        refresh();
    }

    /** True where the profile holds no more accounts than a profile may. */
    public boolean isWithinUserLimit()
    {
        return m_allocations.size() <= MAX_GROUP_SIZE.intValue();
    }

    /** True where no allocation carries more than the largest amount allowed. */
    public boolean isWithinMaxLimit()
    {
        for ( Allocation allocation : m_allocations )
        {
            if ( allocation.getAmount() > MAX_FRACTION.intValue() )
            {
                return false;
            }
        }
        return true;
    }

    /** True where the session's allocation data lists this profile. */
    public boolean isAllocatedIn( ClientContext session )
    {
        return session != null && session.getAllocationData().getProfiles().contains( getName() );
    }

    /** Text that tells how an order is split by the profile: "name: account amount, ...". */
    public String describe( Order order )
    {
        StringBuilder sb = new StringBuilder( m_name == null ? "" : m_name ).append( ':' );
        String separator = " ";
        for ( Allocation allocation : m_allocations )
        {
            sb.append( separator ).append( allocation.getAccount() ).append( ' ' ).append( allocation.getDisplayAmount() );
            separator = ", ";
        }
        return sb.toString();
    }

    /** A copy with its own allocation list. */
    public AllocationProfile copy()
    {
        AllocationProfile copy = new AllocationProfile( m_name, m_allocations.copyAllocations(), m_type );
        copy.m_description = m_description;
        copy.m_owner = m_owner;
        copy.m_riskCriteria = m_riskCriteria;
        copy.filter = filter;
        copy.visible = visible;
        return copy;
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
