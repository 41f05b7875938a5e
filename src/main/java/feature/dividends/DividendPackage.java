package feature.dividends;

/**
 * The dividend schedules of one contract: the one derived from the server's data and the one the
 * user entered, and which of the two is in use.
 */
public class DividendPackage {
    private final DividendSchedule autoSchedule;
    private final DividendSchedule manualSchedule;
    private final boolean manual;

    /**
     * @param manual whether the user's schedule is in use; ignored when there is none
     */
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

    /** Whether the user's schedule is in use. */
    public boolean isManual() {
        return manual;
    }
}
