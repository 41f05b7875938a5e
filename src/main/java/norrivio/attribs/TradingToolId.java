package norrivio.attribs;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Id of the trading tool an order was created from. The fixed tools have fixed ids; windows that
 * trade on their own (calendars, option traders) are issued fresh ids, kept for the session so
 * their orders can be found again.
 */
public final class TradingToolId
{
    /** No tool: the order came from a plain order line. */
    public static final long NONE = 0;
    public static final long FX_TRADER = 1;
    public static final long IMPACT = 2;
    public static final long FUNDAMENTALS = 3;
    public static final long PERSISTENT_TICKET = 4;
    public static final long PAPER_TICKET = 5;
    public static final long SPREAD_TRADER = 6;
    public static final long OPTION_TRADER = 7;
    /** Ids from here on are issued per window. */
    private static final long FIRST_ISSUED = 1000;

    private static final AtomicLong NEXT = new AtomicLong( FIRST_ISSUED );
    private static final Set<Long> ISSUED = ConcurrentHashMap.newKeySet();
    private static final Set<Long> SPREAD_TOOLS = ConcurrentHashMap.newKeySet();

    private final long m_id;

    public TradingToolId( long id )
    {
        m_id = id;
    }

    public long getId()
    {
        return m_id;
    }

    public long longValue()
    {
        return m_id;
    }

    public static TradingToolId fxTrader()
    {
        return new TradingToolId( FX_TRADER );
    }

    public static long getImpactId()
    {
        return IMPACT;
    }

    /** Id of the orders made in the fundamentals window. */
    public static long value()
    {
        return FUNDAMENTALS;
    }

    /** A new id for a window that trades on its own. */
    public static long next()
    {
        long id = NEXT.getAndIncrement();
        ISSUED.add( id );
        return id;
    }

    /** A new id for a spread tool window. */
    public static long nextSpreadTool()
    {
        long id = next();
        SPREAD_TOOLS.add( id );
        return id;
    }

    public static long j()
    {
        return next();
    }

    /** Id of a persistent ticket: the paper ticket id for paper accounts (flag 1). */
    public static long fromFlag( int flag )
    {
        return flag == 1 ? PAPER_TICKET : PERSISTENT_TICKET;
    }

    /** True for the fixed tool ids and the ids issued this session. */
    public static boolean isToolId( long id )
    {
        return ( id > NONE && id < FIRST_ISSUED ) || ISSUED.contains( id );
    }

    public static boolean h( long id )
    {
        return isToolId( id );
    }

    /** True where the id is the fundamentals tool or one issued this session. */
    public static boolean matches( long id )
    {
        return id == FUNDAMENTALS || ISSUED.contains( id );
    }

    public static boolean isSpreadTool( long id )
    {
        return id == SPREAD_TRADER || SPREAD_TOOLS.contains( id );
    }

    @Override
    public boolean equals( Object o )
    {
        return o instanceof TradingToolId && ( (TradingToolId) o ).m_id == m_id;
    }

    @Override
    public int hashCode()
    {
        return Long.hashCode( m_id );
    }

    @Override
    public String toString()
    {
        return String.valueOf( m_id );
    }
}
