package scanner.sidecar.vehicle;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import scanner.DisplayType;

/**
 * The display types a column may take. Only the listed types can be selected; any other value
 * leaves the selection as it is.
 */
@SuppressWarnings("serial")
class DisplayTypeComboModel extends DefaultComboBoxModel<DisplayType> {

    DisplayTypeComboModel(Vector<DisplayType> types) {
        super(types);
    }

    @Override
    public void setSelectedItem(Object item) {
        if (item instanceof DisplayType && getIndexOf(item) >= 0) {
            super.setSelectedItem(item);
        }
    }
}
