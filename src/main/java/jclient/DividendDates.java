package jclient;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import torlerel.PageCache;

/**
 * The dividend dates flagged for contracts, e.g. a date an exercise decision depends on: views
 * mark a contract's next dividend date when it is flagged here.
 */
public class DividendDates {

    private final Map<Integer, Set<Date>> flagged = new ConcurrentHashMap<>();

    /** Flags the date for the contract. */
    public void flag(int conid, Date date) {
        if (date != null) {
            flagged.computeIfAbsent(conid, id -> ConcurrentHashMap.newKeySet()).add(date);
        }
    }

    /** Takes the flag off the date of the contract. */
    public void unflag(int conid, Date date) {
        Set<Date> dates = flagged.get(conid);
        if (dates != null && date != null) {
            dates.remove(date);
        }
    }

    /** Takes every flag of the contract off. */
    public void clear(int conid) {
        flagged.remove(conid);
    }

    /** Whether the date is flagged for the contract. */
    public boolean isFlagged(int conid, Date date) {
        Set<Date> dates = flagged.get(conid);
        return date != null && dates != null && dates.contains(date);
    }

    /** Whether the next dividend date the data holds is flagged for the contract. */
    public boolean isFlagged(int conid, PageCache data) {
        return !PageCache.isEmptyOrNull(data) && isFlagged(conid, data.getNextDate());
    }
}
