package veldaren;

import feature.messages.Message;
import jclient.ApplicationMode;
import trader.common.tag.Tag;

/**
 * A short information text shown in a popup over its window.
 */
class SimpleMessage extends Message {

    private final String text;

    SimpleMessage(String text) {
        super(0, INFORMATION, new Tag("SimpleMessage"), ApplicationMode.UNKNOWN);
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
