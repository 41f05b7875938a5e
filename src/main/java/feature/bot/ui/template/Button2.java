package feature.bot.ui.template;

import feature.json.JsonField;

/**
 * A button of a Messenger template: a link ("web_url") opening its address, or a postback
 * ("postback") sending its payload back to the bot.
 */
public class Button2 {
    @JsonField(name = "type")
    private String type;
    @JsonField(name = "title")
    private String title;
    @JsonField(name = "url")
    private String url;
    @JsonField(name = "payload")
    private String payload;
    @JsonField(name = "messenger_extensions")
    private Boolean messengerExtensions;
    @JsonField(name = "webview_height_ratio")
    private String heightRatio;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public Boolean getMessengerExtensions() {
        return messengerExtensions;
    }

    public void setMessengerExtensions(boolean messengerExtensions) {
        this.messengerExtensions = messengerExtensions;
    }

    /** How tall the page a link opens is shown: "compact", "tall" or "full". */
    public String getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(String heightRatio) {
        this.heightRatio = heightRatio;
    }
}
