/*
 * Opens the display-size combo's hot-list popup at the combo's screen position, inside its
 * enclosing window, when the combo is clicked while it is enabled.
 */
package feature.algotrader;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class DisplaySizeClickListener extends MouseAdapter {
    final OrderDetailsPanel owner;
    final AlgoPricePanel.DisplaySizeCombo combo;

    DisplaySizeClickListener( AlgoPricePanel.DisplaySizeCombo combo, OrderDetailsPanel owner) {
        this.combo = combo;
        this.owner = owner;
    }

    @Override
    public void mouseClicked( MouseEvent e) {
        // A click on a disabled combo does nothing.
        if (combo.isEnabled() ) {
            Window cont = SwingUtilities.getWindowAncestor( combo);
            combo.openHotListPopup( cont, combo.getLocationOnScreen(), combo);
        }
    }

}
