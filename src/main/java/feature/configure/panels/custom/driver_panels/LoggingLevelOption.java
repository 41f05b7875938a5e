package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** The detail level of the API log, chosen from the given levels. */
class LoggingLevelOption extends ApiOptionRow {

    LoggingLevelOption(ApiConfigPanel panel, String label, Tag caption, Object[] choices, ApplicationMode mode) {
        super("loggingLevel", label, caption, choices, null, mode);
    }
}
