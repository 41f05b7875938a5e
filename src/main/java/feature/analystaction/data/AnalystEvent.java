package feature.analystaction.data;

import java.util.EventObject;

/**
 * Something that happened in the analyst actions view that its parts react to: a contract was
 * selected, rows changed, or the view should take the focus or run its action.
 */
public class AnalystEvent extends EventObject {

    /** What happened. */
    public enum Type {
        /** A contract was selected. */
        SELECT,
        /** One row changed. */
        REFRESH_ROW,
        /** All rows changed. */
        REFRESH_ALL,
        /** The view should take the focus. */
        FOCUS,
        /** The view's action should run. */
        RUN
    }

    private final Type type;

    /**
     * @param source the model or component the event comes from
     * @param type what happened
     */
    public AnalystEvent(Object source, Type type) {
        super(source);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AnalystEvent[" + type + "]";
    }
}
