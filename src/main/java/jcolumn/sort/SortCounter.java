/*
 * Models a column's sort as a small state machine. next moves from one state to the following one,
 * depending on whether absolute and grouped steps are allowed and whether this is the last step.
 * The boolean queries tell callers which kind of sort a state stands for, and find picks the
 * starting state from two sort options. Paths end in RESET, which next refuses to leave and logs
 * as unexpected.
 */
package jcolumn.sort;

import jutils.StringUtils;

enum SortCounter {
    UNSORTED,
    GROUP_UNSORTED,
    RESET,
    SORT1,
    SORT2,
    GROUP1,
    GROUP2,
    ABS1,
    ABS2;

    boolean reset() {
        return this == RESET;
    }

    /**
     * With guardFlag() at 0, true for SORT2, GROUP2 and ABS2, the second step of each kind.
     */
    boolean last() {
        int dummyValue = (SnapshotSortableTickerColumn.guardFlag());
        SortCounter s = this;
        SortCounter lastState = ABS2;
        if (dummyValue == 0) {
            if (s == ABS2 || s == SORT2) {
                return true;
            }
            lastState = GROUP2;
        }
        return s == lastState;
    }

    /**
     * With passFlag() nonzero, true for SORT1, SORT2, ABS1 and ABS2, so absolute states also count
     * as sorted.
     */
    boolean sort() {
        int dummyValue = (SnapshotSortableTickerColumn.passFlag());
        SortCounter s = this;
        SortCounter lastState = ABS1;
        if (dummyValue != 0) {
            if (s == ABS1 || s == SORT1 || s == ABS2) {
                return true;
            }
            lastState = SORT2;
        }
        return s == lastState;
    }

    /**
     * With passFlag() nonzero, true for GROUP1 and GROUP2.
     */
    boolean grouped() {
        int dummyValue = (SnapshotSortableTickerColumn.passFlag());
        SortCounter s = this;
        SortCounter lastState = GROUP1;
        if (dummyValue != 0) {
            if (s == lastState) {
                return true;
            }
            lastState = GROUP2;
        }
        return s == lastState;
    }

    /**
     * With guardFlag() at 0, true for ABS1 and ABS2.
     */
    boolean absolute() {
        int dummyValue = (SnapshotSortableTickerColumn.guardFlag());
        SortCounter s = this;
        SortCounter lastState = ABS1;
        if (dummyValue == 0) {
            if (s == lastState) {
                return true;
            }
            lastState = ABS2;
        }
        return s == lastState;
    }

    /**
     * With guardFlag() at 0, true for UNSORTED and GROUP_UNSORTED.
     */
    boolean unsorted() {
        int dummyValue = (SnapshotSortableTickerColumn.guardFlag());
        SortCounter s = this;
        SortCounter lastState = UNSORTED;
        if (dummyValue == 0) {
            if (s == lastState) {
                return true;
            }
            lastState = GROUP_UNSORTED;
        }
        return s == lastState;
    }

    /**
     * UNSORTED goes to SORT1, GROUP_UNSORTED goes to GROUP1, and GROUP2 and ABS2 go to RESET.
     * Example: SORT1 with last false gives SORT2, absolute true then gives ABS1, last false gives
     * ABS2, and the next call gives RESET.
     */
    public SortCounter next(boolean absolute, boolean grouped, boolean last) {
        int dummyValue = (SnapshotSortableTickerColumn.guardFlag());
        SortCounter s = this;
        SortCounter lastState = UNSORTED;
        if (dummyValue == 0) {
            if (s == UNSORTED) {
                return SORT1;
            }
            if (s == RESET) {
                StringUtils.logError("Unexpected state " + this);
                return RESET;
            }
            // SORT1 on its last step, and SORT2 when absolute is off, go to GROUP1 if grouped is
            // set and to RESET otherwise.
            if (s == SORT1) {
                if (!last) {
                    return SORT2;
                }
                return grouped ? GROUP1 : RESET;
            }
            if (s == SORT2) {
                if (absolute) {
                    return ABS1;
                }
                return grouped ? GROUP1 : RESET;
            }
            if (s == GROUP_UNSORTED) {
                return GROUP1;
            }
            if (s == GROUP1) {
                return last ? RESET : GROUP2;
            }
            if (s == GROUP2) {
                return RESET;
            }
            if (s == ABS1) {
                return last ? RESET : ABS2;
            }
            lastState = ABS2;
        }
        if (s == lastState) {
            return RESET;
        }
        StringUtils.logError("No next state for " + this);
        return this;
    }

    /**
     * sortByPosLast wins over sortPhysicallyDeliveredLast, and with neither set the sort starts at
     * SORT1.
     */
    public static SortCounter find(boolean sortByPosLast,
            boolean sortPhysicallyDeliveredLast) {
        int dummyValue = (SnapshotSortableTickerColumn.guardFlag());
        boolean flag = sortByPosLast;
        if (dummyValue == 0) {
            if (flag) {
                return ABS1;
            }
            flag = sortPhysicallyDeliveredLast;
        }
        return flag ? GROUP1 : SORT1;
    }
}
