package feature.partitions;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The partition subscriptions a requester has opened for its destinations. Each registered
 * destination follows its source: it gets the first portfolio as a snapshot, each later change of
 * positions as an update, and the end of the source.
 */
public class SaveTargetsButton {
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    /** Has the destination follow the source and keeps the pair. */
    public void register(PartitionSource source, DestinationTreeModel destination) {
        if (source == null || destination == null) {
            return;
        }
        Registration registration = new Registration(source, destination);
        registrations.add(registration);
        source.addListener(destination, registration);
    }

    /** Tells one destination what its source delivers. */
    private final class Registration implements PartitionListener {
        private final PartitionSource source;
        private final DestinationTreeModel destination;

        Registration(PartitionSource source, DestinationTreeModel destination) {
            this.source = source;
            this.destination = destination;
        }

        @Override
        public void onSnapshot(Portfolio portfolio) {
            destination.onSnapshot(portfolio);
        }

        @Override
        public void onEvent(PartitionEvent event) {
            destination.onUpdate(new TotalTableModelFactory(event.getModel(), event.getPositions(), Collections.emptyList()));
        }

        @Override
        public void onExpired() {
            registrations.remove(this);
            destination.onExpired();
        }

        /** A destination that no longer wants updates is dropped by the source. */
        @Override
        public boolean isDisposed() {
            boolean disposed = !destination.isActive();
            if (disposed) {
                registrations.remove(this);
            }
            return disposed;
        }

        @Override
        public String toString() {
            return "registration of " + destination + " on " + source;
        }
    }
}
