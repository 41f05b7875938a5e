package veldaren;

import feature.messages.Message;
import jclient.ApplicationMode;
import trader.common.tag.Tag;

/**
 * A question with answer buttons that the user may also close without answering.
 */
class CancelableMessage extends Message {

    private final String text;

    CancelableMessage(String text) {
        super(0, QUESTION, new Tag("CancelableMessage"), ApplicationMode.UNKNOWN);
        this.text = text;
        // a text of the moment has no "don't show again" choice
        setMandatory(true);
    }

    @Override
    public String message() {
        return text;
    }

    @Override
    public boolean isClosable() {
        return true;
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public boolean isHtml() {
        return true;
    }
}
