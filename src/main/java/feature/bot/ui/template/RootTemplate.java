package feature.bot.ui.template;

import java.util.ArrayList;
import java.util.List;

/**
 * A message for the Messenger channel as it is sent: the envelope with the message itself, and
 * the images the message refers to by id, carried beside it.
 */
public class RootTemplate {
    private final MessageEnvelope envelope = new MessageEnvelope();
    private final List<Attachment> attachments = new ArrayList<>();

    public MessageEnvelope getEnvelope() {
        return envelope;
    }

    /** The images the message refers to; a live list. */
    public List<Attachment> getAttachments() {
        return attachments;
    }
}
