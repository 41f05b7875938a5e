package jtable.basic;

import javax.swing.JComboBox;
import javax.swing.JTable;

/*default*/
class ComboBoxCellRenderer extends TableCellRendererBase {
    /**
     * Return the combo box component associated with this renderer.
     *
     * @return the combo box component.
     */
    private JComboBox getComboBox() {
        // The cast holds only while the constructor passes a JComboBox subtype.
        return (JComboBox) component;
    }

    public ComboBoxCellRenderer() {
        super(new SeriesPoint());
    }

    /**
     * Apply default styling to the rendering component based on the table state,
     * then remove the border and clear the selected item.
     *
     * @param table the rendering table.
     * @param isSelected
     * @param hasFocus
     */
    @Override
    protected void styleComponent(JTable table, boolean isSelected, boolean hasFocus) {
        super.styleComponent(table, isSelected, hasFocus);
        // The shared combo box loses its border and selection on every render, so no state from
        // the previous cell reaches configureCell.
        component.setBorder(null);
        JComboBox comboBox = getComboBox();
        comboBox.setSelectedItem(null);
    }
}
