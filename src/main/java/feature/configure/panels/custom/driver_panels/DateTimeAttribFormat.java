package feature.configure.panels.custom.driver_panels;

import ji18n.Language;

/** How times are written in API messages: in the operator's time zone, or in UTC. */
enum DateTimeAttribFormat {
    OPERATOR_TIME_ZONE("Operator_Timezone"),
    UTC("UTC_Format");

    /** The choices of the date and time format row. */
    static final DateTimeAttribFormat[] DATE_TIME_ATTRIB_FORMAT = values();

    private final String key;

    DateTimeAttribFormat(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return Language.get(key);
    }
}
