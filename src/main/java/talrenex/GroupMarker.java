package talrenex;

import trader.common.tag.Tags;

/**
 * Marks a flagged row whose items are grouped under one account kind; the text names the kind.
 */
class GroupMarker {
    private final String text;

    GroupMarker(String text) {
        this.text = text == null ? "" : text;
    }

    /** The title shown on grouped rows. */
    static String title() {
        return Tags.GROUP.getText();
    }

    String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
