/*
 * Keeps up to MAX_SIZE recently used time periods in a transient MruList and mirrors them as
 * strings in m_list, the only non-transient instance field. Every change to the cache is followed
 * by syncList, which rewrites m_list from the cache. readResolve goes the other way, parsing
 * m_list back into the cache. addPeriod, addAll and reset notify registered ChangeListeners when
 * the cache reports a change; removeOutsideRange updates m_list but notifies no one.
 */
package cybezo.settings;

import solleza.settings.TimePeriod;
import solleza.settings.TimePeriods;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jutils.ArString;
import jutils.MruList;

import mivalia.IReadResolvable;

/**
 * Keeps the most recently used time periods.
 */
public class RecentlyUsedTimePeriods implements IReadResolvable, Iterable<TimePeriod> {

    public static final int MAX_SIZE = 20;

    private final ArString m_list = new ArString();
    private final transient MruList<TimePeriod> cache = new MruList<>(MAX_SIZE);
    private final transient Set<ChangeListener> listeners = new HashSet();

    @Override
    public Iterator<TimePeriod> iterator() {
        return cache.iterator();
    }

    @Override
    public RecentlyUsedTimePeriods readResolve() {
        List<TimePeriod> ll = toTimePeriods(m_list);
        // The parsed list is replayed in reverse, so the first string in m_list is the last one
        // added to the cache.
        Collections.reverse(ll);
        // addAll also rewrites m_list from the cache and fires the listeners if the cache changed.
        addAll(ll);
        return this;
    }

    @Override
    public String toString() {
        return m_list.toString();
    }

    public boolean addPeriod(final TimePeriod tp) {
        return addPeriod(tp, true);
    }
    
    /**
     * syncList runs whether or not the cache changed, but listeners hear only of a change; the
     * flag is handed to the cache as is.
     */
    public boolean addPeriod(final TimePeriod tp, boolean notifyOnIncompleteTimePeriod) {
        final boolean rv = cache.add(tp, notifyOnIncompleteTimePeriod);
        syncList();
        if (rv) {
            fireChanged();
        }
        return rv;
    }

    public void addAll(Collection<? extends TimePeriod> tps) {
        final boolean changed = cache.addAll(tps);
        syncList();
        if (changed) {
            fireChanged();
        }
    }

    public boolean isEmpty() {
        return cache.isEmpty();
    }

    public TimePeriod getMostRecent() {
        return cache.getMostRecent();
    }

    public void removeOutsideRange(final TimePeriod min, final TimePeriod max) {
        boolean changed = false;

        // Walks a copy so entries can be removed from the cache during the loop; bounds are
        // inclusive, so a period that compares equal to min or max is kept.
        for (TimePeriod tp : cache.toArray(new TimePeriod[0])) {
            if (tp.compareTo(min) < 0 || tp.compareTo(max) > 0) {
                cache.remove(tp);
                changed = true;
            }
        }

        // Only m_list is refreshed here; no change event is fired.
        if (changed) {
            syncList();
        }
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    public void reset() {
        m_list.clear();
        cache.clear();

        // populate the list with the default set of TimePeriods
        addAll(Arrays.asList(TimePeriods.all()));
    }

    private void fireChanged() {
        // Listeners are copied to an array first so that one can add or remove listeners while
        // being notified; each gets its own ChangeEvent with this object as source.
        final ChangeListener[] list = listeners.toArray(new ChangeListener[0]);
        for (ChangeListener l : list) {
            l.stateChanged(new ChangeEvent(this));
        }
    }

    private void syncList() {
        m_list.clear();
        for (TimePeriod tp : cache.items()) {
            m_list.add(tp.toString());
        }
    }

    private static List<TimePeriod> toTimePeriods(List<String> list) {
        List<TimePeriod> toRet = new LinkedList<TimePeriod>();
        for (String s : list) {
            toRet.add(TimePeriod.parse(s));
        }
        return toRet;
    }
}
