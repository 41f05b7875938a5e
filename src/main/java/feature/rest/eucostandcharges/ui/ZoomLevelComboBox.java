package feature.rest.eucostandcharges.ui;

import com.teamdev.jxbrowser.zoom.ZoomLevel;

import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Picks the zoom level of the cost report, shown as a percentage. Levels selected from code do not
 * tell the item listeners, so showing the level the page applied does not zoom again.
 */
class ZoomLevelComboBox extends JComboBox<ZoomLevel> {

    private boolean selectingFromCode;

    /** A box with every level; the initial level is selected when given. */
    ZoomLevelComboBox(ZoomLevel initial) {
        super(ZoomLevel.values());
        setRenderer(new PercentRenderer());
        setSelectedItem(initial);
        setMaximumSize(getPreferredSize());
    }

    /** Shows the level without telling the item listeners; null clears the selection. */
    void selectZoomLevel(ZoomLevel level) {
        selectingFromCode = true;
        try {
            setSelectedItem(level);
        } finally {
            selectingFromCode = false;
        }
    }

    @Override
    protected void fireItemStateChanged(ItemEvent e) {
        if (!selectingFromCode) {
            super.fireItemStateChanged(e);
        }
    }

    /** The level's percentage, e.g. "125%" for P_125. */
    static String percentOf(ZoomLevel level) {
        return level == null ? "" : level.name().substring(2) + "%";
    }

    private static final class PercentRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            return super.getListCellRendererComponent(list, percentOf((ZoomLevel) value), index, isSelected, cellHasFocus);
        }
    }
}
