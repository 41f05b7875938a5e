package scanner.sidecar.vehicle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Makes a filter panel the focused one when the user presses the mouse on one of its inputs,
 * like {@link FocusGainedListener} does for keyboard focus.
 */
class PanelMouseListener extends MouseAdapter {
    final AbstractFilterPanel target;

    PanelMouseListener(AbstractFilterPanel target) {
        this.target = target;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        DefinitionSource source = this.target.getModel().getSource();
        if (source != null) {
            source.focusPanel(this.target);
        }
    }
}
