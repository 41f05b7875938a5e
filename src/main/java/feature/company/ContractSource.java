package feature.company;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRegistry;

import jutils.async.ResultCallback;

/**
 * Where the company pages get contract details that a contract does not carry itself: from
 * another contract the session knows with the same symbol, preferably on the same exchange.
 */
final class ContractSource
{
    private static final ContractSource DEFAULT = new ContractSource();

    private final Settings settings = new Settings();

    private ContractSource()
    {
    }

    /** The source the company pages share. */
    static ContractSource getDefault()
    {
        return DEFAULT;
    }

    /** How the source fills in missing contract details. */
    Settings getSettings()
    {
        return settings;
    }

    /**
     * Whether the source is active: while it is, a contract loaded without details of its own, such
     * as a lookup contract, gets the details of a known contract with the same symbol.
     */
    static final class Settings
    {
        private volatile boolean active = true;

        boolean isActive()
        {
            return active;
        }

        void setActive( boolean active )
        {
            this.active = active;
        }
    }

    /**
     * The details of a known contract with the symbol: one on the exchange first, else one on any
     * exchange; UNKNOWN when no known contract has details for the symbol.
     */
    static StateUtil resolveDetails( String symbol, String exchange )
    {
        if ( symbol == null || symbol.isEmpty() )
        {
            return StateUtil.UNKNOWN;
        }
        ContractRegistry registry = ClientContext.getInstance().getContractRegistry();
        StateUtil anyExchange = null;
        for ( Contract2 c : registry.getAll() )
        {
            if ( !symbol.equals( c.getSymbol() ) || c.getDetailsHolder() == null )
            {
                continue;
            }
            StateUtil details = c.getDetailsHolder().getDetails();
            if ( StateUtil.isEmptyDetails( details ) )
            {
                continue;
            }
            if ( exchange == null || exchange.equals( c.getExchange() ) )
            {
                return details;
            }
            if ( anyExchange == null )
            {
                anyExchange = details;
            }
        }
        return anyExchange != null ? anyExchange : StateUtil.UNKNOWN;
    }

    /** Hands a failed details request to the callback, naming the contract it was for. */
    static void reportError( String error, Contract2 contract, ResultCallback callback )
    {
        String what = contract == null ? "contract" : Contract2.toShortString( contract );
        callback.onFailure( new IllegalStateException( "Details of " + what + " not available: " + error ) );
    }
}
