package feature.rss.topnews;

/**
 * A change the top news table follows: another region was chosen, news arrived, a request
 * failed (with its message), the list is to be emptied, or news are being loaded.
 */
final class ComplexSelectionCallback {

    enum Type {
        USER_CHANGED_REGION,
        REFRESH,
        ERROR,
        CLEAR,
        LOADING
    }

    private final Type type;
    private final String message;

    ComplexSelectionCallback(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * The change a model event asks of the table: a new context is a region change, content a
     * refresh, an error an error, a minimized window or changed permissions empty the list and a
     * restored window loads again.
     */
    static ComplexSelectionCallback of(ModelEvent event) {
        switch (event.getType()) {
            case CONTEXT_CHANGED:
                return new ComplexSelectionCallback(Type.USER_CHANGED_REGION, null);
            case CONTENT_RECEIVED:
                return new ComplexSelectionCallback(Type.REFRESH, null);
            case ERROR_RECEIVED:
                return new ComplexSelectionCallback(Type.ERROR, event.getMessage());
            case FRAME_RESTORED:
                return new ComplexSelectionCallback(Type.LOADING, null);
            default:
                return new ComplexSelectionCallback(Type.CLEAR, null);
        }
    }

    Type getType() {
        return type;
    }

    /** The message of an error; null for other changes. */
    String getMessage() {
        return message;
    }
}
