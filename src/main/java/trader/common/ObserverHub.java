/*
 * Holds one label and tells the registered observers when it is set. setLabel stores the label and
 * then calls onPortfolioChanged on a snapshot of the observer set. Observers may add or remove
 * themselves during that loop without disturbing it.
 */
package trader.common;

import java.util.HashSet;

public final class ObserverHub {
    
    /**
     * volatile, so an observer running on another thread reads the label that was just set.
     */
    private volatile String label;
    
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        notifyObservers();
    }

    private final HashSet<eventDescriptionFieldKey> listeners
            = new HashSet();

    public final void addObserver(eventDescriptionFieldKey l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public final void removeObserver(eventDescriptionFieldKey l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    private final void notifyObservers() {
        HashSet<eventDescriptionFieldKey> clones = null;
        synchronized (listeners) {
            // Copied under the lock so the callbacks below run without holding it; the loop stops
            // early when InitListener.markers() returns null.
            clones = (HashSet<eventDescriptionFieldKey>) listeners.clone();
        }
        for (eventDescriptionFieldKey l : clones) {
            l.onPortfolioChanged();
            if (InitListener.markers() == null) {
                break;
            }
        }
    }

}
