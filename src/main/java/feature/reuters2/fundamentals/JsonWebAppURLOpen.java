package feature.reuters2.fundamentals;

import feature.json.JsonField;

/**
 * The request of a web app to open a link in the system browser, as filled from its JSON message.
 */
public class JsonWebAppURLOpen {

    @JsonField(key = "url")
    private String url;

    /** The link to open; null when the message carried none. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
