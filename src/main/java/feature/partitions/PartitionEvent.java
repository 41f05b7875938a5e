package feature.partitions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import jclient.ClientContext;

/**
 * One update of a partition of an account model: its positions and cash balances, the positions
 * that changed since the previous update, and whether the partition is complete.
 */
public class PartitionEvent {

    private final Model2 model;
    private final List<Position> positions;
    private final List<Position> cashBalances;
    private final List<Position> changed;
    private final boolean done;

    public PartitionEvent(Model2 model, List<Position> positions, List<Position> cashBalances,
            List<Position> changed, boolean done) {
        this.model = model;
        this.positions = positions == null ? Collections.emptyList() : new ArrayList<>(positions);
        this.cashBalances = cashBalances == null ? Collections.emptyList() : new ArrayList<>(cashBalances);
        this.changed = changed == null ? Collections.emptyList() : new ArrayList<>(changed);
        this.done = done;
    }

    /** The model the partition belongs to. */
    public Model2 getModel() {
        return model;
    }

    /** The key of the model's account. */
    public String getAccountKey() {
        return model == null || model.getAccount() == null ? "" : model.getAccount().getAccountId();
    }

    public List<Position> getPositions() {
        return Collections.unmodifiableList(positions);
    }

    public List<Position> getCashBalances() {
        return Collections.unmodifiableList(cashBalances);
    }

    /** The positions that changed since the previous update. */
    public List<Position> changedPositions() {
        return Collections.unmodifiableList(changed);
    }

    /** Whether the partition is complete, so no more positions follow. */
    public boolean isDone() {
        return done;
    }

    /**
     * Puts the positions of the event in slots on the given dispatcher and hands them to the
     * observer there.
     */
    public void subscribe(Executor dispatcher, PartitionObserver observer) {
        Runnable delivery = () -> observer.onPositions(this, new PositionSlots(ClientContext.instance(), this));
        if (dispatcher == null) {
            delivery.run();
        } else {
            dispatcher.execute(delivery);
        }
    }

    @Override
    public String toString() {
        return "PartitionEvent[" + getAccountKey() + ", positions=" + positions.size()
                + ", balances=" + cashBalances.size() + ", done=" + done + "]";
    }
}
