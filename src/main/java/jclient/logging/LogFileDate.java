package jclient.logging;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * A date of log files, shown in the log list as yyyyMMdd.
 */
class LogFileDate {

    public LogFileDate(LocalDate date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return FORMATTER.format(date);
    }

    public LocalDate getDate() {
        return date;
    }

    /**
     * Eight digits with zero-padded month and day; toString is what the list shows.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final LocalDate date;
}
