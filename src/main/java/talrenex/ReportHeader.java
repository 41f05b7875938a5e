package talrenex;

import java.time.LocalDate;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import jutils.VersionNumber;

/**
 * What the header line of a report file says: the trading day, the version that wrote it and
 * whether it was written in NoUPlus mode, with the number of records read so far.
 */
final class ReportHeader {
    private final Set<ExecutionReports$RecordType> recordTypes;
    private LocalDate date;
    private VersionNumber version;
    private boolean noUPlus;
    private int count;

    /** A header for files holding the given kinds of records; null means every kind. */
    ReportHeader(Set<ExecutionReports$RecordType> recordTypes) {
        this.recordTypes = recordTypes == null
            ? EnumSet.allOf(ExecutionReports$RecordType.class)
            : EnumSet.copyOf(recordTypes);
    }

    /** The kinds of records the file holds. */
    Set<ExecutionReports$RecordType> recordTypes() {
        return Collections.unmodifiableSet(recordTypes);
    }

    /** The trading day the header names; null before a header was read. */
    LocalDate date() {
        return date;
    }

    void setDate(LocalDate date) {
        this.date = date;
    }

    /** Whether the header is for the expected day; an unknown day on either side matches. */
    boolean matchesDate(LocalDate expected) {
        return expected == null || date == null || date.equals(expected);
    }

    /** The version that wrote the file; null when the header names none. */
    VersionNumber version() {
        return version;
    }

    void setVersion(VersionNumber version) {
        this.version = version;
    }

    /**
     * Whether this version can read the file: it was written by the same or an older version. An
     * unknown version on either side matches.
     */
    boolean matchesVersion(VersionNumber current) {
        return current == null || version == null || version.compareTo(current) <= 0;
    }

    boolean isNoUPlus() {
        return noUPlus;
    }

    void setNoUPlus(boolean noUPlus) {
        this.noUPlus = noUPlus;
    }

    /** The number of records read from the file so far. */
    int count() {
        return count;
    }

    void setCount(int count) {
        this.count = count;
    }
}
