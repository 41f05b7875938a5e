package feature.configure.panels.custom;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes changes of the universe selector's check box to the product universe panel, which makes
 * its table editable while the box is checked.
 */
class UniverseChangeListener implements ChangeListener {

    final ProductUniversePanel panel;

    UniverseChangeListener(ProductUniversePanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        ProductUniversePanel.onChange(panel, e);
    }
}
