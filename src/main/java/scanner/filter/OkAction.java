package scanner.filter;

import java.awt.Component;

import javax.swing.JPanel;

import scanner.filter.ui.FilterComponent2;

/**
 * The view shown where a filter has nothing to edit: an empty panel bound to no field, so it
 * writes and reads nothing.
 */
class OkAction implements FilterComponent2 {

    private final JPanel panel = new JPanel();

    OkAction() {
        panel.setOpaque(false);
    }

    /** No field: the view edits no value of the filter. */
    @Override
    public AbstractField getField() {
        return null;
    }

    @Override
    public Component getComponent() {
        return panel;
    }
}
