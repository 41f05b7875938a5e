package feature.advisorsetup.groups;

import trader.common.tag.Tags;

/**
 * Texts the group and profile tables show in place of method names.
 */
final class ControlFlags {

    private ControlFlags() {
    }

    /** The text shown for the "PctChange" allocation method. */
    static String getPctChangeText() {
        return Tags.PCT_CHANGE.getText();
    }
}
