package feature.searchablenews.model;

import java.util.Collections;
import java.util.List;

/**
 * What a news request gives its callback: the service's reply, or the error that ended it.
 */
public final class NewsResult {
    private final NewsResponse response;
    private final String error;

    private NewsResult(NewsResponse response, String error) {
        this.response = response;
        this.error = error;
    }

    public static NewsResult fromResponse(NewsResponse response) {
        return new NewsResult(response, null);
    }

    public static NewsResult fromError(String error) {
        return new NewsResult(null, error == null || error.isEmpty() ? "News request failed" : error);
    }

    public boolean isError() {
        return error != null;
    }

    /** The error text; null for a reply. */
    public String getError() {
        return error;
    }

    /** The reply; null for an error. */
    public NewsResponse getResponse() {
        return response;
    }

    /** The stories of the reply; none for an error. */
    public List<NewsResponse.Story> getStories() {
        return response == null ? Collections.emptyList() : response.getStories();
    }

    @Override
    public String toString() {
        return isError() ? "NewsResult[error " + error + "]" : "NewsResult[" + getStories().size() + " stories]";
    }
}
