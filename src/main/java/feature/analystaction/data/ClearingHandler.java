package feature.analystaction.data;

import java.util.EventObject;

/**
 * One change of the analyst actions model as its listeners receive it: its type and, for
 * changes that carry one, a message.
 */
public class ClearingHandler extends EventObject {
    private final AnalystActionModelEvent.Type type;
    private final String message;

    public ClearingHandler(AnalystActionModel model, AnalystActionModelEvent.Type type, String message) {
        super(model);
        this.type = type;
        this.message = message;
    }

    public AnalystActionModelEvent.Type getType() {
        return type;
    }

    /** The message of the change; null when there is none. */
    public String getMessage() {
        return message;
    }

    public AnalystActionModel getModel() {
        return (AnalystActionModel) getSource();
    }
}
