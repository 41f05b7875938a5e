// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.event;

/** An observer's registration; unsubscribing stops its events. */
public final class Subscription {
    private final Runnable remover;
    private volatile boolean unsubscribed;

    public Subscription(Runnable remover) {
        this.remover = remover;
    }

    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    public synchronized void unsubscribe() {
        if (!unsubscribed) {
            unsubscribed = true;
            remover.run();
        }
    }
}
