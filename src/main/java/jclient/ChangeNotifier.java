package jclient;

import java.util.Observable;

/**
 * Tells its observers of a change: every notifyObservers() call reaches them, without a separate
 * setChanged() first.
 */
@SuppressWarnings( "deprecation")
public class ChangeNotifier extends Observable {

    public ChangeNotifier() {
    }

    /** Stops telling the observer of changes. */
    public void removeObserver( java.util.Observer observer) {
        deleteObserver( observer);
    }

    @Override
    public void notifyObservers() {
        notifyObservers( null);
    }

    @Override
    public void notifyObservers( Object arg) {
        setChanged();
        super.notifyObservers( arg);
    }
}
