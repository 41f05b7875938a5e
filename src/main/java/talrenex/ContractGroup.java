package talrenex;

import jutils.CalendarDate;

/** Orders the reports of one contract: a later report of the same key is the newer one. */
final class ContractGroup {

    private ContractGroup() {
    }

    /**
     * Compares two reports by time, then by the server's version and sequence: negative when the
     * first is older, 0 when they are the same report, positive when it is newer.
     */
    static int compare(DataRow a, DataRow b) {
        CalendarDate ta = a.getTime();
        CalendarDate tb = b.getTime();
        if (ta != null && tb != null) {
            int c = ta.compareTo(tb);
            if (c != 0) {
                return c;
            }
        } else if (ta != null || tb != null) {
            return ta != null ? 1 : -1;
        }
        int c = Integer.compare(a.getVersion(), b.getVersion());
        return c != 0 ? c : Integer.compare(a.getSequence(), b.getSequence());
    }
}
