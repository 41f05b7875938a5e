/*
 * Carries a news search request whose fields the JSON mapper reads by their @JsonField names. The
 * session and subscription ids are fixed at construction, while streaming, the filters, the limit
 * and the weight are set afterwards. The list setters copy their input and turn null into an empty
 * list, so the list getters never return null; they return the live list held by the request.
 */
package feature.searchablenews.model;

import java.util.ArrayList;
import java.util.List;

import feature.json.JsonField;

/**
 * A request to the news search service: a session and subscription id, and the filters of the
 * search (languages, categories, topic, user) with the number of results wanted. A streaming
 * request keeps sending new stories.
 */
public class NewsRequest {
    @JsonField(name = "session_id")
    private final String sessionId;
    @JsonField(name = "sub_id")
    private final String subId;
    /**
     * Boxed, so it stays null until setStreaming is called; the same holds for limit and weight.
     */
    @JsonField(name = "streaming")
    private Boolean streaming;
    @JsonField(name = "languages", elementType = String.class)
    private List<String> languages = new ArrayList<>();
    @JsonField(name = "category_ids", elementType = Integer.class)
    private List<Integer> categoryIds = new ArrayList<>();
    @JsonField(name = "user_id")
    private String userId;
    @JsonField(name = "topic")
    private String topic;
    @JsonField(name = "limit")
    private Integer limit;
    @JsonField(name = "weight")
    private Double weight;

    public NewsRequest(String sessionId, String subId) {
        this.sessionId = sessionId;
        this.subId = subId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSubId() {
        return subId;
    }

    public Boolean getStreaming() {
        return streaming;
    }

    public void setStreaming(Boolean streaming) {
        this.streaming = streaming;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        // Copies the list, so later changes to the caller's list do not reach the request; null
        // gives an empty list.
        this.languages = languages == null ? new ArrayList<>() : new ArrayList<>(languages);
    }

    public List<Integer> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<Integer> categoryIds) {
        // Same copying rule as setLanguages: a copy of the list, or an empty list for null.
        this.categoryIds = categoryIds == null ? new ArrayList<>() : new ArrayList<>(categoryIds);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Integer getLimit() {
        return limit;
    }

    /**
     * Takes a primitive int, so once a limit is set it cannot be returned to null through this
     * setter.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** How strongly relevance weighs against recency in the ranking. */
    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "NewsRequest[" + sessionId + "/" + subId + " topic=" + topic + " limit=" + limit + "]";
    }
}
