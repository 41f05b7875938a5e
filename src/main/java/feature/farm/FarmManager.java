/*
 * Farms are kept in the order they were first reported. Listeners are called on the reporting
 * thread while the manager's lock is held, so they run one at a time and never in parallel with a
 * read.
 */
package feature.farm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Connection state of each data farm by name; tells listeners when a farm's state changes. */
public class FarmManager {
    public interface Listener {
        void farmChanged(String farm, boolean connected);
    }

    private final Map<String, Boolean> m_farms = new LinkedHashMap<>();
    private final List<Listener> m_listeners = new ArrayList<>();

    public synchronized void setConnected(String farm, boolean connected) {
        Boolean old = m_farms.put(farm, connected);
        // A farm's first report always notifies, even when disconnected; a repeated state does
        // not. For example, two setConnected("x", false) calls notify once.
        if (old == null || old != connected) {
            // Loops over a copy, so a listener that removes itself during the loop does not break
            // the iteration.
            for (Listener l : new ArrayList<>(m_listeners)) {
                l.farmChanged(farm, connected);
            }
        }
    }

    public synchronized boolean isConnected(String farm) {
        // A farm that was never reported reads as disconnected.
        return Boolean.TRUE.equals(m_farms.get(farm));
    }

    public synchronized Map<String, Boolean> getFarms() {
        // Callers get a copy, which neither changes the manager's map nor sees later changes.
        return new LinkedHashMap<>(m_farms);
    }

    public synchronized void addListener(Listener l) {
        m_listeners.add(l);
    }

    public synchronized void removeListener(Listener l) {
        m_listeners.remove(l);
    }
}
