package com.ib.chart.timesales.columns;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the display options the tape's columns share: whether every value is shown, repeats
 * included.
 */
public class ColumnManager {

    private final List<Runnable> m_listeners = new CopyOnWriteArrayList<Runnable>();
    private volatile boolean m_showAllValues;

    /** True when repeated values are shown rather than blanked. */
    public boolean showAllValues() {
        return m_showAllValues;
    }

    public void setShowAllValues(boolean showAll) {
        if (m_showAllValues != showAll) {
            m_showAllValues = showAll;
            for (Runnable listener : m_listeners) {
                listener.run();
            }
        }
    }

    /** Runs the listener whenever the options change. */
    public void addListener(Runnable listener) {
        m_listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        m_listeners.remove(listener);
    }
}
