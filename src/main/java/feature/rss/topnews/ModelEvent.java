package feature.rss.topnews;

import java.util.EventObject;

import veldaren.wintab.WintabEvent;

/**
 * A change of the top news model as its listeners receive it: what happened and, for an error,
 * the message that came with it (null otherwise).
 */
public class ModelEvent extends EventObject implements WintabEvent {

    private final TopNewsModelEvent.Type type;
    private final String message;

    public ModelEvent(Object model, TopNewsModelEvent.Type type, String message) {
        super(model);
        this.type = type;
        this.message = message;
    }

    public TopNewsModelEvent.Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /** The news permissions changed. */
    @Override
    public boolean isPermissionsEvent() {
        return type == TopNewsModelEvent.Type.PERMISSIONS_CHANGED;
    }

    /** News content arrived. */
    @Override
    public boolean isDataEvent() {
        return type == TopNewsModelEvent.Type.CONTENT_RECEIVED;
    }
}
