package feature.optionseries;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A press in the strategy popup brings its window forward with the focus, so its keys (Escape)
 * and its focus listener work.
 */
class PopupMouseListener extends MouseAdapter {

    final OptionStrategySelectionPanel owner;

    PopupMouseListener(OptionStrategySelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Component source = e.getComponent();
        Window window = SwingUtilities.getWindowAncestor(source);
        if (window != null) {
            window.toFront();
        }
        source.requestFocusInWindow();
    }
}
