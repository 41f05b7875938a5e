package feature.selector;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handle of a listener registration: ending it removes the listener from where it was registered.
 * Only the first end takes effect, so it is safe to call from several destroy paths.
 */
public class MissingContractDetailsColumn {
    private final Runnable remover;
    private final AtomicBoolean ended = new AtomicBoolean();

    /** @param remover removes the registered listener */
    public MissingContractDetailsColumn(Runnable remover) {
        this.remover = remover;
    }

    /** Removes the listener; later calls do nothing. */
    public void unsubscribe() {
        if (ended.compareAndSet(false, true)) {
            remover.run();
        }
    }

    /** Same as unsubscribe. */
    public void remove() {
        unsubscribe();
    }
}
