package feature.calendars.content;

/**
 * The calendar entries a calendar data message carries, such as the events of an entry list.
 */
public interface EntryCollection {

    /** The number of entries. */
    int size();

    /** Whether the message carried no entries. */
    boolean isEmpty();
}
