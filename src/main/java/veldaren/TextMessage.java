package veldaren;

import feature.messages.Message;
import jclient.ApplicationMode;
import trader.common.tag.Tag;

/**
 * An information text shown in a popup until the user closes it; the text may hold HTML.
 */
class TextMessage extends Message {

    private final String text;

    TextMessage(String text) {
        super(0, INFORMATION, new Tag("TextMessage"), ApplicationMode.UNKNOWN);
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
        return true;
    }

    @Override
    public boolean isHtml() {
        return true;
    }
}
