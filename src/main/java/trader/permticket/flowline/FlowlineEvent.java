package trader.permticket.flowline;

import java.util.EventObject;

/** A change of the flow line that the ticket embedding it reacts to. */
public class FlowlineEvent extends EventObject
{
    /** What happened. */
    public enum Type
    {
        /** The user asked to open the order for editing. */
        REQUEST_OPEN,
        /** The user asked to close the order editor. */
        REQUEST_CLOSE,
        /** The server changed the order. */
        SERVER_SIDE_CHANGED,
        /** The lower part of the flow line was hidden. */
        BOTTOM_HIDDEN,
        /** The order was locked against editing. */
        LOCKED
    }

    private final Type type;

    public FlowlineEvent(Object source, Type type)
    {
        super(source);
        this.type = type;
    }

    public Type getType()
    {
        return type;
    }
}
