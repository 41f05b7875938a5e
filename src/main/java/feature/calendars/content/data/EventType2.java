package feature.calendars.content.data;

/**
 * The kinds of corporate event detail, by the TypeId the calendar data gives them. A nested
 * event of the default kind is the main one of its parent.
 */
public enum EventType2 {
    DEFAULT(0),
    EARNINGS_CALL(1),
    CONFERENCE(2),
    SHAREHOLDER_MEETING(3),
    PRESENTATION(4),
    OTHER(-1);

    private final int id;

    EventType2(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The kind with the id; OTHER for an id the data does not define. */
    public static EventType2 fromId(int id) {
        for (EventType2 type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return OTHER;
    }
}
