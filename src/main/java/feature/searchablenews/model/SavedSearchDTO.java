package feature.searchablenews.model;

import feature.json.JsonField;

/**
 * A news search the user saved under a name, as the saved search service lists it.
 */
public class SavedSearchDTO {
    @JsonField(name = "id")
    private Integer id;
    @JsonField(name = "name")
    private String name;
    @JsonField(name = "query")
    private String query;

    public SavedSearchDTO() {
    }

    public SavedSearchDTO(Integer id, String name, String query) {
        this.id = id;
        this.name = name;
        this.query = query;
    }

    /** The service's id of the search; null until it was saved. */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The search as the service runs it. */
    public String getQuery() {
        return query;
    }

    @Override
    public String toString() {
        return "SavedSearch[" + id + " " + name + "]";
    }
}
