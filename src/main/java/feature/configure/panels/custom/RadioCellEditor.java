/*
 * Table cell editor that shows a centered radio button only where the row supports the column. Its
 * checked state comes from the row's state for the column's product, not from the cell value.
 * getCellEditorValue reports the button's state as a Boolean.
 */
package feature.configure.panels.custom;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class RadioCellEditor extends AbstractCellEditor implements TableCellEditor {
    final Book owner;

    RadioCellEditor(Book owner, int column) {
        this.owner = owner;
        this.column = column;
        radioButton = new JRadioButton();
        radioButton.addActionListener(listener);
        radioButton.setHorizontalAlignment(0);
        panel.setLayout(new BorderLayout());
    }

    @Override
    public Object getCellEditorValue() {
        return radioButton.isSelected();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        ClosePriceExplanationColumn closePriceColumn = owner.model().columnAt(column);
        IndicativeDataColumn contractColumn = owner.model().rowAt(row);
        // Emptying the shared panel on each call makes an unsupported cell edit as a blank panel,
        // not with the button left from another row.
        panel.removeAll();
        if (contractColumn.supports(closePriceColumn)) {
            radioButton.setEnabled(true);
            // Rows must also be DateFormatContext instances for this cast to succeed.
            radioButton.setSelected(((DateFormatContext) contractColumn).isSelected(closePriceColumn.supportedProduct()));
            panel.add(radioButton);
        }
        return panel;
    }

    private final JRadioButton radioButton;
    private final JPanel panel = new JPanel();
    private final ActionListener listener = new CtciSessionManager(this);
    private final int column;
}
