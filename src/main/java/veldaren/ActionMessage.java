package veldaren;

import feature.messages.Message;
import jclient.ApplicationMode;
import trader.common.tag.Tag;

/**
 * A question with answer buttons; the popup stays until one of the answers is chosen.
 */
class ActionMessage extends Message {

    private final String text;

    ActionMessage(String text) {
        super(0, QUESTION, new Tag("ActionMessage"), ApplicationMode.UNKNOWN);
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
        return false;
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
