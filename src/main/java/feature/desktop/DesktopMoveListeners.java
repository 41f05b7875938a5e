package feature.desktop;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import veldaren.plaf.blade.DesktopMoveListener;

/**
 * The listeners told when a desktop scrolls or its windows move, such as popups that must follow
 * the cell they edit.
 */
public class DesktopMoveListeners {

    private final List<DesktopMoveListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(DesktopMoveListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DesktopMoveListener listener) {
        listeners.remove(listener);
    }

    /** The live list of listeners; adding to it or removing from it registers or drops one. */
    public List<DesktopMoveListener> listeners() {
        return listeners;
    }

    /** Tells every listener the new scroll position. */
    public void firePositionChanged(int position) {
        for (DesktopMoveListener listener : listeners) {
            listener.onPositionChanged(position);
        }
    }
}
