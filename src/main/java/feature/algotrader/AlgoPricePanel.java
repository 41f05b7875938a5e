package feature.algotrader;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The price part of an algo order tab.
 */
final class AlgoPricePanel {

    private AlgoPricePanel() {
    }

    /**
     * The display size of the algo's slices: an editable combo whose hot list (the sizes offered
     * for quick choice) opens in a popup.
     */
    static class DisplaySizeCombo extends JComboBox<String> {

        DisplaySizeCombo(String[] hotList) {
            super(hotList);
            setEditable(true);
        }

        /**
         * Opens the hot list at the screen location, inside the window; picking a size makes it
         * the combo's value.
         */
        void openHotListPopup(Window window, Point screenLocation, Component invoker) {
            JPopupMenu popup = new JPopupMenu();
            for (int i = 0; i < getItemCount(); i++) {
                String size = getItemAt(i);
                JMenuItem item = new JMenuItem(size);
                item.addActionListener(e -> setSelectedItem(size));
                popup.add(item);
            }
            Point location = new Point(screenLocation);
            SwingUtilities.convertPointFromScreen(location, invoker);
            // Keeps the popup inside the window when the combo sits at its bottom edge.
            if (window != null) {
                Point windowOrigin = window.getLocationOnScreen();
                int bottom = windowOrigin.y + window.getHeight();
                int height = popup.getPreferredSize().height;
                if (screenLocation.y + invoker.getHeight() + height > bottom) {
                    location.y -= height;
                } else {
                    location.y += invoker.getHeight();
                }
            } else {
                location.y += invoker.getHeight();
            }
            popup.show(invoker, location.x, location.y);
        }
    }
}
