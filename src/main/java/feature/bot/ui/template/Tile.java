package feature.bot.ui.template;

import feature.json.JsonField;

/**
 * A quick reply offered under a Messenger message: its title, and the payload sent back to the
 * bot when it is picked.
 */
public class Tile {
    @JsonField(name = "content_type")
    private final String contentType = "text";
    @JsonField(name = "title")
    private final String title;
    @JsonField(name = "payload")
    private final String payload;

    public Tile(String payload, String title) {
        this.payload = payload;
        this.title = title;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getPayload() {
        return payload;
    }
}
