package feature.watchlist.json;

import feature.json.JsonField;

/** The item a message of the watchlist page names: its id and its type ("watchlist" or "scanner"). */
public class PageItemRef {

    @JsonField(key = "id")
    private String id;
    @JsonField(key = "type")
    private String type;

    /** The id of the item; a number for stored items, any text for predefined watchlists. */
    public String getId() {
        return id;
    }

    /** The type of the item; null when the page sent none. */
    public String getType() {
        return type;
    }
}
