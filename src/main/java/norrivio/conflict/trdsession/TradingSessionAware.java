package norrivio.conflict.trdsession;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Something that applies in certain trading sessions, and may need some of them to be open.
 */
public interface TradingSessionAware
{
    /** The sessions it applies in. */
    List<TradingSession> sessions();

    /** The sessions that must be open for it; empty when none is needed. */
    List<TradingSession> requiredSessions();

    /** The sessions it applies in, joined with "/", e.g. "PRE_OPEN/AFTER_HOURS". */
    default String getSessionName()
    {
        return sessions().stream().map( TradingSession::name ).collect( Collectors.joining( "/" ) );
    }
}
