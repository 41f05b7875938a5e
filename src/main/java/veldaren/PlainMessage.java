package veldaren;

import feature.messages.Message;
import jclient.ApplicationMode;
import trader.common.tag.Tag;

/**
 * A plain information text shown in a popup, taken as it is (no HTML).
 */
class PlainMessage extends Message {

    private final String text;

    PlainMessage(String text) {
        super(0, INFORMATION, new Tag("PlainMessage"), ApplicationMode.UNKNOWN);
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
