package feature.bot.ui.template;

import feature.json.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * The envelope of a Messenger message: what sent it (the client's version) and the message, with
 * its text, its template attachment and its quick replies.
 */
public class MessageEnvelope {
    @JsonField(name = "meta")
    private final Meta meta = new Meta();
    @JsonField(name = "message")
    private final Message message = new Message();

    public Meta getMeta() {
        return meta;
    }

    public Message getMessage() {
        return message;
    }

    /** What sent the message. */
    public static class Meta {
        @JsonField(name = "version")
        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /** The message: its text, its attachment and the quick replies offered under it. */
    public static class Message {
        @JsonField(name = "text")
        private String text;
        @JsonField(name = "attachment")
        private final MessageAttachment attachment = new MessageAttachment();
        @JsonField(name = "quick_replies")
        private final List<Tile> tiles = new ArrayList<>();

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public MessageAttachment getAttachment() {
            return attachment;
        }

        /** The quick replies; a live list. */
        public List<Tile> getTiles() {
            return tiles;
        }
    }

    /** The attachment of a message: an image or a template ("template"), and its payload. */
    public static class MessageAttachment {
        @JsonField(name = "type")
        private String type;
        @JsonField(name = "payload")
        private final Payload payload = new Payload();

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Payload getPayload() {
            return payload;
        }
    }

    /**
     * The payload of an attachment: for an image its address, for a template its kind ("button",
     * "list", "generic"), layout, elements and buttons.
     */
    public static class Payload {
        @JsonField(name = "template_type")
        private String templateType;
        @JsonField(name = "url")
        private String url;
        @JsonField(name = "image_aspect_ratio")
        private String imageAspectRatio;
        @JsonField(name = "top_element_style")
        private String topElementStyle;
        @JsonField(name = "elements")
        private final List<Element2> elements = new ArrayList<>();
        @JsonField(name = "buttons")
        private final List<Button2> buttons = new ArrayList<>();

        public String getTemplateType() {
            return templateType;
        }

        public void setTemplateType(String templateType) {
            this.templateType = templateType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageAspectRatio() {
            return imageAspectRatio;
        }

        public void setImageAspectRatio(String imageAspectRatio) {
            this.imageAspectRatio = imageAspectRatio;
        }

        public String getTopElementStyle() {
            return topElementStyle;
        }

        public void setTopElementStyle(String topElementStyle) {
            this.topElementStyle = topElementStyle;
        }

        /** The elements of a list or generic template; a live list. */
        public List<Element2> getElements() {
            return elements;
        }

        /** The buttons of the template; a live list. */
        public List<Button2> getButtons() {
            return buttons;
        }
    }
}
