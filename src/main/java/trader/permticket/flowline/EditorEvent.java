package trader.permticket.flowline;

import java.util.EventObject;

/**
 * What a flow line tells the panels showing it.
 */
public class EditorEvent extends EventObject
{
    /** What changed. */
    public enum Type
    {
        /** The flow line was shown, hidden or given another order. */
        REFRESH_VISIBILITY,
        /** Values of the order changed. */
        VALUES_CHANGE,
        /** The order type was overridden. */
        TY_OVERRIDE,
        /** The order became modifiable or read only. */
        MODIFIABILITY,
        /** The whole table must be built again. */
        REFRESH_FULL_TABLE,
        /** The detail editor of the table must be opened. */
        REFRESH_DETAIL_TABLE
    }

    private final Type type;

    public EditorEvent(Object source, Type type)
    {
        super(source);
        this.type = type;
    }

    public Type getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        return "EditorEvent[" + type + "]";
    }
}
