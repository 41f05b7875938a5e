package fa.allocations;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jclient.Order;

/**
 * Allocation methods chosen per kind of leg of an advisor's combo order: the legs that close the
 * accounts' positions and the legs that open or increase them may each get their own method. The
 * kind of a leg follows from the position in its contract and the side the leg trades in the
 * order; while positions are requested the helper is not ready, and actions wait for it.
 */
public class AllocMethodSelectionHelper {

    /** Whether a leg closes a position or opens or increases one; UNKNOWN until computed. */
    public enum LegState {
        UNKNOWN,
        OPEN_OR_INCREASE,
        CLOSE
    }

    private final Order order;

    /** The order's legs and their allocation state, by contract id. */
    private final Map<Integer, AllocationLeg> legs = new LinkedHashMap<>();

    /** The method chosen for closing legs (key true) and opening legs (key false). */
    private final Map<Boolean, String> selections = new LinkedHashMap<>();

    private final List<Runnable> pending = new ArrayList<>();

    private boolean ready = true;

    AllocMethodSelectionHelper(Order order) {
        this.order = order;
        ComboDefinition combo = comboOf(order);
        if (combo == null) return;
        for (ComboLeg leg : combo) {
            int conid = leg.getContract().getConid();
            AllocationLeg allocationLeg = new AllocationLeg(conid, leg.isBuy());
            allocationLeg.setEffectiveBuySide(order.isBuy());
            legs.put(conid, allocationLeg);
        }
    }

    private static ComboDefinition comboOf(Order order) {
        if (order == null || order.getContract() == null) return null;
        ComboDefinition combo = order.getContract().getComboDefinition();
        return combo == null || combo.size() == 0 ? null : combo;
    }

    /** A helper for the order: a working one for an advisor's combo order, an empty one otherwise. */
    static AllocMethodSelectionHelper create(Order order) {
        return supports(order) ? new AllocMethodSelectionHelper(order) : new EmptySelectionHelper();
    }

    /** Methods are chosen per leg kind only for advisor orders on combos. */
    static boolean supports(Order order) {
        return comboOf(order) != null && order.isFaOrder();
    }

    /** A helper for another order with the same choices. */
    AllocMethodSelectionHelper copyFor(Order other) {
        AllocMethodSelectionHelper copy = create(other);
        copy.selections.putAll(selections);
        return copy;
    }

    /** Number of legs. */
    public int size() {
        return legs.size();
    }

    /** Positions of the legs are being requested: actions wait until they are set. */
    public synchronized void awaitPositions() {
        ready = false;
    }

    /** Sets the accounts' positions in the legs' contracts and runs the actions that waited. */
    public void setPositions(Map<Integer, Integer> positionsByConid) {
        List<Runnable> toRun;
        synchronized (this) {
            for (Map.Entry<Integer, Integer> e : positionsByConid.entrySet()) {
                AllocationLeg leg = legs.get(e.getKey());
                if (leg != null && e.getValue() != null) {
                    leg.setPosition(e.getValue());
                    leg.setEffectiveBuySide(order.isBuy());
                }
            }
            ready = true;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable run : toRun) {
            run.run();
        }
    }

    /** Runs the action now when the positions are known, otherwise once they are. */
    public void runWhenReady(Runnable run) {
        synchronized (this) {
            if (!ready) {
                pending.add(run);
                return;
            }
        }
        run.run();
    }

    /** Forgets the chosen methods. */
    void clear() {
        selections.clear();
    }

    /** Chooses the method for the closing legs (close) or the opening legs; null removes the choice. */
    void selectLeg(String value, boolean close) {
        if (value == null) {
            selections.remove(close);
        } else {
            selections.put(close, value);
        }
    }

    /**
     * Chooses the method for the legs it applies to, the closing legs when the order has any, and
     * makes it the order's method.
     */
    void select(String value, Consumer<String> setMethod) {
        boolean close = !legsInState(LegState.CLOSE).isEmpty();
        selectLeg(value, close);
        setMethod.accept(value);
    }

    boolean hasSelection(boolean close) {
        return selections.containsKey(close);
    }

    /** Passes the method chosen for the closing or the opening legs to the action. */
    public void forEachSelected(boolean close, Consumer<String> action) {
        String method = selections.get(close);
        if (method != null) {
            action.accept(method);
        }
    }

    /** The legs of the order in the given state. */
    List<ComboLeg> legsInState(LegState state) {
        List<ComboLeg> result = new ArrayList<>();
        ComboDefinition combo = comboOf(order);
        if (combo == null) return result;
        for (ComboLeg leg : combo) {
            AllocationLeg allocationLeg = legs.get(leg.getContract().getConid());
            if (allocationLeg != null && allocationLeg.getLegState() == state) {
                result.add(leg);
            }
        }
        return result;
    }
}
