/*
 * Keeps the session's bulletins in arrival order and calls each listener from within add; every
 * method locks the instance.
 */
package feature.bulletin;

import java.util.ArrayList;
import java.util.List;

/** The news bulletins received this session, newest last; tells listeners of each new one. */
public class BulletinManager implements trader.common.factory.Component2 {
    public interface Listener {
        void bulletinAdded(String bulletin);
    }

    private final List<String> m_bulletins = new ArrayList<>();
    private final List<Listener> m_listeners = new ArrayList<>();

    public synchronized void add(String bulletin) {
        m_bulletins.add(bulletin);
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException, and the reentrant lock lets such calls from the same
        // thread proceed.
        for (Listener l : new ArrayList<>(m_listeners)) {
            l.bulletinAdded(bulletin);
        }
    }

    public synchronized List<String> getBulletins() {
        return new ArrayList<>(m_bulletins);
    }

    public synchronized void addListener(Listener l) {
        m_listeners.add(l);
    }

    public synchronized void removeListener(Listener l) {
        m_listeners.remove(l);
    }
}
