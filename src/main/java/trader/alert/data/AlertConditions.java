package trader.alert.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The conditions of an alert or of a conditional order, in the order they are checked; each
 * joins the one before it with its conjunction.
 */
public class AlertConditions implements Iterable<AlertCondition> {

    private final List<AlertCondition> items = new ArrayList<>();

    public AlertConditions() {
    }

    public void add(AlertCondition condition) {
        if (condition != null) {
            items.add(condition);
        }
    }

    /** Adds the condition the trigger stands for. */
    public void addTrigger(AlertTrigger trigger) {
        add(trigger.toCondition());
    }

    public void remove(AlertCondition condition) {
        items.remove(condition);
    }

    public AlertCondition getCondition(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** The conditions, in the order they are checked. */
    public List<AlertCondition> items() {
        return items;
    }

    public List<AlertCondition> getItems() {
        return items;
    }

    /**
     * Whether a condition holds a time. With anyZone every time counts; otherwise only times that
     * are not already in UTC or the system's zone, as those need no conversion.
     */
    public boolean containsDate(boolean anyZone) {
        for (AlertCondition condition : items) {
            if (condition instanceof TimeAlert && ((TimeAlert) condition).getTime() != null) {
                if (anyZone || !feature.date.ZoneChecks.isUtcOrSystemZone(((TimeAlert) condition).getTime())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A copy with copies of the conditions. */
    /** Whether there are conditions and every one of them has triggered. */
    public boolean isMet() {
        if (isEmpty())
            return false;
        for (AlertCondition c : this)
            if (c.getStatus() != AlertStatus.TRIGGERED)
                return false;
        return true;
    }

    public AlertConditions copy() {
        AlertConditions result = new AlertConditions();
        for (AlertCondition condition : items) {
            result.add(condition.copy());
        }
        return result;
    }

    @Override
    public Iterator<AlertCondition> iterator() {
        return items.iterator();
    }
}
