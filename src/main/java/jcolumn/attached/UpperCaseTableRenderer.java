/*
 * Upper-cases the text of list cells drawn by the default Swing list renderer. The upper-casing
 * happens only when AttachedOrderSideColumn.getSharedString() returns null and the rendered
 * component is a JLabel.
 */
package jcolumn.attached;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class UpperCaseTableRenderer extends DefaultListCellRenderer {

    /**
     * Private, so only code inside this class can create an instance.
     */
    private UpperCaseTableRenderer() {
        super();
    }

    @Override
    public Component getListCellRendererComponent(final JList jList, final Object obj, final int a, final boolean b, final boolean c) {
        final String flag;
        final Component value;
        JLabel label;

        flag = AttachedOrderSideColumn.getSharedString();
        // Calling the default renderer first keeps its selection and focus styling; only the text
        // is replaced afterwards.
        value = super.getListCellRendererComponent(jList, obj, a, b, c);

        if (flag == null) {
            if (value instanceof JLabel) {
                label = (JLabel) value;
                // Example: text "sell" becomes "SELL"; the list's model value is not changed.
                label.setText(label.getText().toUpperCase());
            }
        }

        return value;
    }

}
