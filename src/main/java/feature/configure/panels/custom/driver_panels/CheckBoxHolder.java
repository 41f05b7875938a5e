package feature.configure.panels.custom.driver_panels;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import jclient.ApplicationMode;

import feature.configure.panels.generic.ConfigRow;

/**
 * A check box setting row that asks for confirmation before the box is turned on.
 */
abstract class CheckBoxHolder extends ConfigRow {

    CheckBoxHolder(String label, ApplicationMode mode) {
        super(label, mode);
        ((AbstractButton) getEditor()).addActionListener(new ToggleCheckBoxListener(this));
    }

    /** The row's check box. */
    JComponent getComponent() {
        return getEditor();
    }
}
