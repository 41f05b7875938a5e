package feature.clientqueryengine;

/**
 * The answer a result panel shows when the query engine gave none in time: a fixed message, the
 * text of its navigation button and the task that button runs.
 */
class FallbackResponse extends PendingTasksResponse {

    private final String message;
    private final String linkText;
    private final Runnable task;

    FallbackResponse(String message, String linkText, Runnable task) {
        this.message = message;
        this.linkText = linkText;
        this.task = task;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getLinkText() {
        return linkText;
    }

    /** What the navigation button does; null when the answer offers no navigation. */
    Runnable getTask() {
        return task;
    }
}
