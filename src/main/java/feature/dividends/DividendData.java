package feature.dividends;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

/**
 * The dividends of one contract as the analytics take them: past payments (history) and the
 * upcoming schedule. Observers are told each time the schedule is replaced.
 */
public class DividendData {

    private final List<DividendPayment> history;
    private volatile UnderlyingSchedule schedule;
    private final List<DividendObserver> observers = new CopyOnWriteArrayList<>();

    public DividendData(UnderlyingSchedule schedule, List<DividendPayment> history) {
        this.schedule = schedule;
        this.history = history == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(history));
    }

    /** The data of schedules answered by the server for the contract: their payments form the upcoming schedule. */
    public static DividendData fromSchedules(Contract2 contract, List<DerivedSchedule> schedules) {
        List<DividendPayment> payments = new ArrayList<>();
        if (schedules != null) {
            for (DerivedSchedule s : schedules) {
                if (s != null && s.hasData()) {
                    payments.addAll(s.getPayments());
                }
            }
        }
        return new DividendData(new UnderlyingSchedule(contract.getConid(), payments), null);
    }

    /** Whether past payments are known. */
    public boolean hasHistory() {
        return !history.isEmpty();
    }

    /** The past payments; read-only. */
    public List<DividendPayment> getHistory() {
        return history;
    }

    /** The upcoming schedule; null while none is known. */
    public UnderlyingSchedule getSchedule() {
        return schedule;
    }

    /** Replaces the upcoming schedule and tells the observers. */
    public void setSchedule(UnderlyingSchedule schedule) {
        this.schedule = schedule;
        for (DividendObserver o : observers) {
            o.onDividendsChanged(this);
        }
    }

    public void addObserver(DividendObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(DividendObserver observer) {
        observers.remove(observer);
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }
}
