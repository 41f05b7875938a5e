package optionmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import com.ib.jolt.ref.contract.ContractID;

import feature.dividends.DividendPayment;
import feature.dividends.UnderlyingSchedule;

/**
 * The dividends the model prices each underlying with: whether the user's manual schedule is in
 * force, the manual schedule, and the reference price it was entered at. Listeners hear the id of
 * each underlying whose dividends changed.
 */
class DividendStore {
    private final Set<ContractID> manual = ConcurrentHashMap.newKeySet();
    private final Map<ContractID, UnderlyingSchedule> manualSchedules = new ConcurrentHashMap<>();
    private final Map<ContractID, Double> referencePrices = new ConcurrentHashMap<>();
    private final List<Consumer<ContractID>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Stores the payments of the underlying. Manual payments make its manual schedule, which is
     * returned; auto (or no) payments drop the manual one and give null. A reference price that is
     * not NaN is kept for the underlying.
     */
    UnderlyingSchedule update(ContractID id, List<DividendPayment> payments, boolean isManual, double referencePrice) {
        if (!Double.isNaN(referencePrice)) {
            referencePrices.put(id, referencePrice);
        }
        UnderlyingSchedule schedule = null;
        if (isManual && payments != null) {
            schedule = new UnderlyingSchedule(id.getConid(), new ArrayList<>(payments));
            Double price = referencePrices.get(id);
            if (price != null) {
                schedule.setReferencePrice(price);
            }
            manualSchedules.put(id, schedule);
        } else {
            manualSchedules.remove(id);
        }
        fire(id);
        return schedule;
    }

    /** Puts the underlying's manual schedule in force, or the automatic one. */
    void setManual(ContractID id, boolean isManual) {
        boolean changed = isManual ? manual.add(id) : manual.remove(id);
        if (changed) {
            fire(id);
        }
    }

    boolean isManual(ContractID id) {
        return manual.contains(id);
    }

    /** The manual schedule of the underlying while it is in force; null otherwise. */
    UnderlyingSchedule getManualSchedule(ContractID id) {
        return manual.contains(id) ? manualSchedules.get(id) : null;
    }

    /** The reference price last given for the underlying; NaN when none was. */
    double getReferencePrice(ContractID id) {
        Double price = referencePrices.get(id);
        return price == null ? Double.NaN : price;
    }

    void addListener(Consumer<ContractID> listener) {
        listeners.add(listener);
    }

    void removeListener(Consumer<ContractID> listener) {
        listeners.remove(listener);
    }

    private void fire(ContractID id) {
        for (Consumer<ContractID> listener : listeners) {
            listener.accept(id);
        }
    }
}
