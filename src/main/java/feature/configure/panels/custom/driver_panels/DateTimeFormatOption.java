package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** How the API writes dates and times, chosen from the given formats. */
class DateTimeFormatOption extends ApiOptionRow {

    DateTimeFormatOption(ApiConfigPanel panel, String label, Tag caption, Object[] choices, ApplicationMode mode) {
        super("dateTimeFormat", label, caption, choices, null, mode);
    }
}
