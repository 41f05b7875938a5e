/*
 * Renders list cells through the default Swing renderer and upper-cases the label text. The change
 * is made only when AttachedOrderSideColumn.getSharedString() returns null and the component is a
 * JLabel. Otherwise the default component comes back as built.
 */
package jcolumn.attached;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class UpperCaseListRenderer extends DefaultListCellRenderer {

    /**
     * Private, so instances can only be created from inside this class.
     */
    private UpperCaseListRenderer() {
        super();
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected,
                                                  final boolean cellHasFocus) {
        final String flag = AttachedOrderSideColumn.getSharedString();
        // The default renderer runs first, so colours, borders and text for the selection and
        // focus state are already set before the text is changed.
        final Component result = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        final JLabel label;

        if (flag == null) {
            if (result instanceof JLabel) {
                label = (JLabel) result;
                // Example: an item whose text is "buy" shows as "BUY"; only the text changes, and
                // the value in the list model is untouched.
                label.setText(label.getText().toUpperCase());
            }
        }

        return result;
    }

}
