package feature.configure.panels.custom.driver_panels;

import ji18n.Language;

/** The detail levels of the API log, least detailed first. */
enum LogLevelChoices {
    SYSTEM("System"),
    ERROR("Error"),
    WARNING("Warning"),
    INFORMATION("Information"),
    DETAIL("Detail");

    /** Every level, as the logging level row lists them. */
    static final LogLevelChoices[] ALL = values();

    private final String key;

    LogLevelChoices(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return Language.get(key);
    }
}
