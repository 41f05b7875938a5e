/*
 * Expiry tabs over the series model, drawn regular or compact, with some tab indices highlighted.
 * The selection model keeps no index of its own: it reads and writes the selected index through
 * the tab bar's model and tells its change listeners only when that index really changes. The look
 * is fixed when the bar is made; the highlights and the selection can change at any time.
 */
package feature.optionseries;

import java.awt.Color;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import jutils.ColorPalette;

/**
 * The expiry tabs of an option series drawn as blade tabs: regular or compact, the selected tab
 * being the selected expiry, and some tabs highlighted (e.g. those holding legs of the strategy).
 */
class SeriesTabsPanel extends ExpiryTabBar {
    private static final long serialVersionUID = 1L;

    /** How the tabs are drawn. */
    enum TabLook {
        REGULAR,
        COMPACT;

        boolean isCompact() {
            return this == COMPACT;
        }
    }

    /** The tabs highlighted, by index. */
    static final class TabHighlighter {
        /**
         * A concurrent key set, so indices can be added, removed and checked without a lock.
         */
        private final Set<Integer> highlighted = ConcurrentHashMap.newKeySet();

        boolean isHighlighted(int index) {
            return highlighted.contains(index);
        }

        /**
         * Setting the state a tab already has changes nothing, as the set holds each index once.
         */
        void setHighlighted(int index, boolean on) {
            if (on) {
                highlighted.add(index);
            } else {
                highlighted.remove(index);
            }
        }

        void clear() {
            highlighted.clear();
        }
    }

    private final TabLook look;
    private final TabHighlighter highlighter = new TabHighlighter();
    private final SingleSelectionModel selection = new SingleSelectionModel() {
        private final EventListenerList listeners = new EventListenerList();

        @Override
        public int getSelectedIndex() {
            return getModel(SeriesTabsPanel.this).getSelectedIndex();
        }

        @Override
        public void setSelectedIndex(int index) {
            // Choosing the index already selected neither selects nor fires: with tab 2 selected,
            // setSelectedIndex(2) does nothing, so listeners hear only real changes.
            if (index != getSelectedIndex()) {
                getModel(SeriesTabsPanel.this).select(index);
                fire();
            }
        }

        @Override
        public void clearSelection() {
            // Clearing goes through setSelectedIndex, so it fires only when the selected index was
            // not already -1.
            setSelectedIndex(-1);
        }

        @Override
        public boolean isSelected() {
            // Any index of 0 or more counts as selected; -1 means no tab is.
            return getSelectedIndex() >= 0;
        }

        @Override
        public void addChangeListener(ChangeListener listener) {
            listeners.add(ChangeListener.class, listener);
        }

        @Override
        public void removeChangeListener(ChangeListener listener) {
            listeners.remove(ChangeListener.class, listener);
        }

        private void fire() {
            // One event, with this model as its source, is passed to every listener.
            ChangeEvent event = new ChangeEvent(this);
            for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
                l.stateChanged(event);
            }
        }
    };

    SeriesTabsPanel(OptionSeriesModel model, boolean compact) {
        super(model);
        // The look is chosen once here and cannot change later.
        this.look = compact ? TabLook.COMPACT : TabLook.REGULAR;
    }

    /** The tabs highlighted. */
    TabHighlighter getHighlighter() {
        return highlighter;
    }

    static TabLook getTabStyle(SeriesTabsPanel panel) {
        return panel.look;
    }

    /** The selection of the tabs: the selected expiry. */
    static SingleSelectionModel getSelection(SeriesTabsPanel panel) {
        return panel.selection;
    }

    /** The text colour of a highlighted tab. */
    static Color getHighlightColor() {
        return ColorPalette.HIGHLIGHT;
    }
}
