package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** The format of the API messages, chosen from the given formats. */
class MessageFormatOption extends ApiOptionRow {

    MessageFormatOption(ApiConfigPanel panel, String label, Tag caption, Object[] choices, Tag tooltip, ApplicationMode mode) {
        super("messageFormat", label, caption, choices, tooltip, mode);
    }
}
