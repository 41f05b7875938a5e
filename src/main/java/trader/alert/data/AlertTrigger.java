package trader.alert.data;

import jutils.CalendarDate;

/**
 * What sets off an alert made from outside the alert editor, such as a calendar reminder: a kind
 * of trigger and its time. Each kind is a prototype; create gives a new trigger of the kind.
 */
public class AlertTrigger {

    /** A trigger set off at a time. */
    public static final AlertTrigger TIME = new AlertTrigger(TimeAlert.FACTORY);

    private final AlertCreator<?> creator;
    private CalendarDate time;

    private AlertTrigger(AlertCreator<?> creator) {
        this.creator = creator;
    }

    /** A new trigger of this kind, without a time yet. */
    public AlertTrigger create() {
        return new AlertTrigger(creator);
    }

    public CalendarDate getTime() {
        return time;
    }

    public void setTime(CalendarDate time) {
        this.time = time;
    }

    /** The alert condition the trigger stands for. */
    public AlertCondition toCondition() {
        AlertCondition condition = creator.create();
        if (condition instanceof TimeAlert && time != null) {
            ((TimeAlert) condition).setTime(time);
            ((TimeAlert) condition).setUnset(false);
        }
        return condition;
    }
}
