package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** Whether API messages are sent in English whatever the language of the program. */
class EnglishMessagesOption extends ApiOptionRow {

    EnglishMessagesOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("englishMessages", label, null, mode);
    }
}
