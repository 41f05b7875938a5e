package feature.clientqueryengine;

import feature.json.JsonField;

/**
 * The answer of a query engine service, filled from its JSON: a message, an optional link with
 * its text, and the number of tasks the user still has to do.
 */
public class PendingTasksResponse {
    @JsonField(name = "message", optional = true)
    private String message;
    @JsonField(name = "link", optional = true)
    private String link;
    @JsonField(name = "link_text", optional = true)
    private String linkText;
    @JsonField(name = "pending_task_count", optional = true)
    private int pendingTaskCount;
    @JsonField(name = "response_info", optional = true)
    private String responseInfo;

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }

    public String getLinkText() {
        return linkText;
    }

    public int getPendingTaskCount() {
        return pendingTaskCount;
    }

    /** What the service reports about itself with the answer. */
    public String getResponseInfo() {
        return responseInfo;
    }
}
