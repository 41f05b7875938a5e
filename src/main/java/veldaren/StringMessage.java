package veldaren;

import feature.messages.Message;
import jclient.ApplicationMode;
import trader.common.tag.Tag;

/**
 * A warning text shown in a popup over a component or area for a given time.
 */
class StringMessage extends Message {

    private final String text;

    StringMessage(String text) {
        super(0, WARNING, new Tag("StringMessage"), ApplicationMode.UNKNOWN);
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
        return false;
    }
}
