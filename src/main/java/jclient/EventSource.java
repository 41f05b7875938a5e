package jclient;

import java.util.Observable;

/** Passes each event to its observers; every notice counts as a change. */
@SuppressWarnings("deprecation")
public class EventSource extends Observable {

    @Override
    public void notifyObservers( Object event) {
        setChanged();
        super.notifyObservers( event);
    }

    @Override
    public void notifyObservers() {
        notifyObservers( null);
    }
}
