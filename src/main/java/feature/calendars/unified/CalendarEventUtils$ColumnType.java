package feature.calendars.unified;

/** Value types of calendar columns, by the code the meta data gives in a column's type. */
public enum CalendarEventUtils$ColumnType {
    STRING("string"),
    GROUP("group"),
    ALERT("alert");

    private final String code;

    CalendarEventUtils$ColumnType(String code) {
        this.code = code;
    }

    /** The type code of the meta data. */
    public String code() {
        return code;
    }
}
