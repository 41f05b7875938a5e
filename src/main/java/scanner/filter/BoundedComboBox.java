/*
 * A string combo box for a ComboField that also acts as a DividendsSplitsKey, so setFieldEnabled
 * enables or disables the box itself. Its width is clipped to fit its filter panel.
 */
package scanner.filter;

import java.awt.Component;

import javax.swing.ComboBoxModel;

import veldaren.StyledComboBox;

import scanner.sidecar.vehicle.AbstractFilterPanel;

final class BoundedComboBox extends StyledComboBox<String> implements DividendsSplitsKey {
    final ComboField field;

    private BoundedComboBox(ComboField field, ComboBoxModel comboboxmodel) {
        super(comboboxmodel);
        this.field = field;
    }

    @Override
    public void setFieldEnabled(boolean flag) {
        setEnabled(flag);
    }

    /**
     * Example: inside an AbstractFilterPanel 200 wide, x=150 and width=80 become width 200-150=50.
     * With any other parent, the bounds pass through unchanged.
     */
    public void setBounds(int x, int y, int width, int height) {
        Component parent = getParent();
        // keep the box inside the right edge of its filter panel
        if (parent instanceof AbstractFilterPanel && x + width > parent.getWidth()) {
            width = parent.getWidth() - x;
        }
        super.setBounds(x, y, width, height);
    }

    BoundedComboBox(ComboField x0, ComboBoxModel x2, AccessMarkerB accessmarkerb) {
        this(x0, x2);
    }
}
