package feature.bot.ui.template;

/**
 * An image sent beside a Messenger message: the id the message refers to it by, the encoded image
 * and how it is delivered ("ATTACHMENT" uploaded with the message, "URL" served at an address).
 */
public class Attachment {
    private final String id;
    private final String data;
    private final String type;

    public Attachment(String id, String data, String type) {
        this.id = id;
        this.data = data;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
