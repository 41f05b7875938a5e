package jutils;

import java.util.Observable;

/**
 * Base of the updaters of chart data: each update is handed to the observers, which are let go
 * when the updater is destroyed.
 */
public abstract class AbstractUpdater extends Observable {

    /** Whether anybody still listens to the updates. */
    public boolean hasListeners() {
        return countObservers() > 0;
    }
}
