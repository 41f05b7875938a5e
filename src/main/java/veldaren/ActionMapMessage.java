package veldaren;

import feature.messages.Message;
import jclient.ApplicationMode;
import trader.common.tag.Tag;

/**
 * A text with action buttons that stays until the user acts on it or closes it.
 */
class ActionMapMessage extends Message {

    private final String text;

    ActionMapMessage(String text) {
        super(0, QUESTION, new Tag("ActionMapMessage"), ApplicationMode.UNKNOWN);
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
