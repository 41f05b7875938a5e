package trader.alert.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of alerts, such as the alerts of the session or those an alert filter picked. Lookups
 * return the first alert that matches.
 */
public class AlertList implements Iterable<Alert> {

    private final List<Alert> alerts = new CopyOnWriteArrayList<>();

    public AlertList() {
    }

    public AlertList(List<Alert> alerts) {
        this.alerts.addAll(alerts);
    }

    public void add(Alert alert) {
        if (alert != null) {
            alerts.add(alert);
        }
    }

    public boolean remove(Alert alert) {
        return alerts.remove(alert);
    }

    public int indexOf(Alert alert) {
        return alerts.indexOf(alert);
    }

    public Alert get(int index) {
        return alerts.get(index);
    }

    public int size() {
        return alerts.size();
    }

    public boolean isEmpty() {
        return alerts.isEmpty();
    }

    /** The first alert the filter accepts; null when none does. */
    public Alert find(AlertFilter filter) {
        for (Alert alert : alerts) {
            if (filter.accept(alert)) {
                return alert;
            }
        }
        return null;
    }

    /** The alerts the filter accepts, in list order. */
    public AlertList findAll(AlertFilter filter) {
        List<Alert> result = new ArrayList<>();
        for (Alert alert : alerts) {
            if (filter.accept(alert)) {
                result.add(alert);
            }
        }
        return new AlertList(result);
    }

    /** The first alert that refers to the id, such as a calendar row's key; null when none does. */
    public Alert findAlert(String referenceId) {
        if (referenceId == null) {
            return null;
        }
        return find(alert -> referenceId.equals(alert.getReferenceId()));
    }

    @Override
    public Iterator<Alert> iterator() {
        return alerts.iterator();
    }

    /**
     * The condition at the index when the conditions of the alerts are counted in order, the
     * first alert's first.
     */
    public AlertCondition getCondition(int index) {
        int remaining = index;
        for (Alert alert : this) {
            AlertConditions conditions = alert.getConditions();
            if (remaining < conditions.size()) {
                return conditions.getCondition(remaining);
            }
            remaining -= conditions.size();
        }
        throw new IndexOutOfBoundsException("no condition " + index);
    }
}
