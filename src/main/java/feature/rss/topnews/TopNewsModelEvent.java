package feature.rss.topnews;

/**
 * The changes the top news model tells its listeners about.
 */
public final class TopNewsModelEvent {

    /** What happened to the model. */
    public enum Type {
        /** The account context the news are for changed. */
        CONTEXT_CHANGED,
        /** News content arrived. */
        CONTENT_RECEIVED,
        /** The news request failed; the event carries the message. */
        ERROR_RECEIVED,
        /** The news permissions changed. */
        PERMISSIONS_CHANGED,
        /** The window was minimized and the model stopped its subscription. */
        FRAME_MINIMIZED,
        /** The window was restored and the model subscribes again. */
        FRAME_RESTORED
    }

    private TopNewsModelEvent() {
    }
}
