package norrivio.attribs.history;

import jclient.Order;

import jutils.StringUtils;

/**
 * How an order that is done was completed, as the completed orders page shows and filters it.
 * Orders that are still working, or only inactive, have no completed status.
 */
public enum CompletedStatus
{
    FILLED( CompletedEventType.FILLED ),
    /** Cancelled by the user. */
    CANCELLED( CompletedEventType.CANCELLED ),
    /** Cancelled by the server, which gave a reason. */
    CANCELLED_BY_SYSTEM( CompletedEventType.CANCELLED_BY_SYSTEM ),
    REJECTED( CompletedEventType.REJECTED );

    private final CompletedEventType eventType;

    CompletedStatus( CompletedEventType eventType )
    {
        this.eventType = eventType;
    }

    /** The status of the order; null for an order that is not done. */
    public static CompletedStatus status( Order order )
    {
        if ( order == null || !order.isFinal() )
        {
            return null;
        }
        if ( order.isFilled() )
        {
            return FILLED;
        }
        if ( order.isRejected() )
        {
            return REJECTED;
        }
        return StringUtils.isEmpty( cancelReason( order ) ) ? CANCELLED : CANCELLED_BY_SYSTEM;
    }

    /** The completion the filter of the completed orders page knows the order by; null when not done. */
    public static CompletedEventType eventType( Order order )
    {
        CompletedStatus status = status( order );
        return status == null ? null : status.eventType;
    }

    /**
     * The text of the order's completion: its status, followed by the server's reason for a
     * cancel or reject where one was given. Empty for an order that is not done.
     */
    public static String description( Order order )
    {
        if ( status( order ) == null )
        {
            return "";
        }
        String reason = cancelReason( order );
        String text = order.getStatusText();
        return StringUtils.isEmpty( reason ) ? text : text + ": " + reason;
    }

    private static String cancelReason( Order order )
    {
        return order.getAttributes() == null ? null : order.getAttributes().getCancelReason();
    }
}
