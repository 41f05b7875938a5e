package app.portfolio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeListener;

import calvarel.ia.PortfolioIf;
import jalrotor.def.AccountSpec;
import jalrotor.portfolio.PortfolioListener;

/**
 * A portfolio of positions kept up to date from the account data: its position records, the
 * account it belongs to, and listeners told about changes. The questions of {@link PortfolioIf}
 * about open positions and contract ids are answered from the records.
 */
public interface PortfolioSource extends PortfolioIf
{
    /**
     * A listener that only wants the changes of some positions, named by their keys.
     */
    interface KeyFilter
    {
        boolean acceptsKey( String key );
    }

    /** The position records, one per account and contract. */
    Collection<ExerciseRules> getRecords();

    /** The account the portfolio belongs to, or null for a portfolio of several accounts. */
    AccountSpec account();

    void addPortfolioListener( PortfolioListener listener );

    void removePortfolioListener( PortfolioListener listener );

    /** The records, as a list. */
    default List<ExerciseRules> getAccountEntries()
    {
        return new ArrayList<>( getRecords() );
    }

    /** The records that name a contract, as a list. */
    default List<ExerciseRules> getPositionEntries()
    {
        List<ExerciseRules> list = new ArrayList<>();
        for ( ExerciseRules r : getRecords() )
        {
            if ( r != null && r.getContract() != null )
            {
                list.add( r );
            }
        }
        return list;
    }

    /** Whether the portfolio holds a position in the contract. */
    default boolean contains( int conid )
    {
        for ( ExerciseRules r : getRecords() )
        {
            if ( r != null && r.getConid() == conid && r.isActive() )
            {
                return true;
            }
        }
        return false;
    }

    /** Whether the portfolio holds a position of the account (by account id). */
    default boolean contains( String accountId )
    {
        for ( ExerciseRules r : getRecords() )
        {
            if ( r != null && r.isActive() && r.getAccount() != null && java.util.Objects.equals( r.getAccount().getAccountId(), accountId ) )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean hasOpenPosition()
    {
        for ( ExerciseRules r : getRecords() )
        {
            if ( r != null && r.isActive() )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean hasOpenPositionInAnyAccount()
    {
        return hasOpenPosition();
    }

    @Override
    default Set<Integer> getConidSet()
    {
        Set<Integer> ids = new HashSet<>();
        for ( ExerciseRules r : getRecords() )
        {
            if ( r != null && r.isActive() )
            {
                ids.add( r.getConid() );
            }
        }
        return ids;
    }

    /**
     * Whether a change with the key is for the listener: always, unless the listener is a
     * {@link KeyFilter} that refuses the key.
     */
    static boolean matches( ChangeListener listener, String key )
    {
        return listener != null && ( !( listener instanceof KeyFilter ) || ( (KeyFilter) listener ).acceptsKey( key ) );
    }
}
