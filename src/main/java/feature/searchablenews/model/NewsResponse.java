package feature.searchablenews.model;

import java.util.ArrayList;
import java.util.List;

import feature.json.JsonField;

/**
 * A reply of the news search service: the session and subscription it answers and the stories
 * found, newest first.
 */
public class NewsResponse {

    /** One story of the reply. */
    public static class Story {
        @JsonField(name = "id")
        private String id;
        @JsonField(name = "headline")
        private String headline;
        @JsonField(name = "provider")
        private String provider;
        @JsonField(name = "time")
        private long time;
        @JsonField(name = "conids", elementType = Integer.class)
        private List<Integer> conids = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getHeadline() {
            return headline;
        }

        public String getProvider() {
            return provider;
        }

        /** When the story was published, in milliseconds. */
        public long getTime() {
            return time;
        }

        /** The contracts the story is about. */
        public List<Integer> getConids() {
            return conids;
        }
    }

    @JsonField(name = "session_id")
    private String sessionId;
    @JsonField(name = "sub_id")
    private String subId;
    @JsonField(name = "results", elementType = Story.class)
    private List<Story> stories = new ArrayList<>();

    public String getSessionId() {
        return sessionId;
    }

    public String getSubId() {
        return subId;
    }

    public List<Story> getStories() {
        return stories;
    }
}
