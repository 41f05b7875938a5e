package trader.permticket.flowline;

import java.util.EventObject;

/** A change in the flow line order editor that its listeners are told of. */
public class FlowLineOrderEditorEvent extends EventObject
{
    /** What changed. */
    public enum Type
    {
        /** The order being edited was replaced. */
        ORDER,
        /** Fields of the order changed. */
        ORDER_ATTRIBUTES,
        /** The allocation of the order changed. */
        ALLOCATION_ATTRIBUTES,
        /** The editor moved on screen. */
        ANCHOR_LOCATION,
        /** The user asked for the extended order fields. */
        EXTENDED_POPUP_REQUEST,
        /** The columns of the editor changed. */
        LAYOUT,
        /** The editor shows a new message. */
        MESSAGE
    }

    private final Type type;

    public FlowLineOrderEditorEvent(Object source, Type type)
    {
        super(source);
        this.type = type;
    }

    public Type getType()
    {
        return type;
    }
}
