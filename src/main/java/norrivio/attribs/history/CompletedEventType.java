package norrivio.attribs.history;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * How an order was completed, as the completed orders page filters them.
 */
public enum CompletedEventType
{
    FILLED,
    CANCELLED,
    CANCELLED_BY_SYSTEM,
    REJECTED,
    EXPIRED;

    /** The types the filter offers, in display order. */
    public static final CompletedEventType[] FILTER = values();

    /** Completions the user did not cause; their rows blink. */
    public static final Set<CompletedEventType> BLINK_COMPLETION_FILTER =
        Collections.unmodifiableSet( EnumSet.of( CANCELLED_BY_SYSTEM, REJECTED, EXPIRED ) );

    /** The filter's types that pass the test. */
    public static CompletedEventType[] filter( Predicate<? super CompletedEventType> test )
    {
        return Arrays.stream( FILTER ).filter( test ).toArray( CompletedEventType[]::new );
    }
}
