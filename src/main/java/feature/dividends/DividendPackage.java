package feature.dividends;

/**
 * The dividend schedules of one contract: the one derived from the server's data and the one the
 * user entered, and which of the two is in use.
 */
public class DividendPackage {
    private final DividendSchedule autoSchedule;
    private volatile DividendSchedule manualSchedule;
    private volatile boolean manual;

    public DividendPackage(DividendSchedule autoSchedule, DividendSchedule manualSchedule, boolean manual) {
        this.autoSchedule = autoSchedule;
        this.manualSchedule = manualSchedule;
        this.manual = manual && manualSchedule != null;
    }

    /** The schedule derived from the server's dividend data. */
    public DividendSchedule getAutoSchedule() {
        return autoSchedule;
    }

    /** The schedule the user entered; null when there is none. */
    public DividendSchedule getManualSchedule() {
        return manualSchedule;
    }

    /** Stores the user's schedule; a null schedule also switches back to the automatic one. */
    public void setManualSchedule(DividendSchedule schedule) {
        this.manualSchedule = schedule;
        if (schedule == null) {
            manual = false;
        }
    }

    /** Whether the user's schedule is in use. */
    public boolean isManual() {
        return manual;
    }

    /** Uses the user's schedule, when there is one, or the automatic one. */
    public void setManual(boolean manual) {
        this.manual = manual && manualSchedule != null;
    }

    /** The schedule in use. */
    public DividendSchedule getSchedule() {
        return manual ? manualSchedule : autoSchedule;
    }
}
