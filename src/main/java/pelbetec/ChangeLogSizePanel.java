/*
 * Two-column form holding a label and a combo box filled from
 * ChangeLogSizeAction.rowCountOptions(); the action presets and reads the row count through
 * setRowCount and getRowCount.
 */
package pelbetec;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import trader.common.ValidationException;
import trader.common.tag.TagLabel;

class ChangeLogSizePanel extends JPanel {
    JComboBox rowCountBox;
    final ChangeLogSizeAction action;

    ChangeLogSizePanel(ChangeLogSizeAction changelogsizeaction) {
        super();
        rowCountBox = new JComboBox(ChangeLogSizeAction.rowCountOptions());
        this.action = changelogsizeaction;
        setLayout(new GridLayout(0, 2, 5, 5));
        add(new TagLabel("Amount_of_rows_to_show"));
        add(rowCountBox);
    }

    /**
     * The value is boxed so that it can match an Integer option; a count that is not among the
     * options leaves the non-editable box's selection unchanged.
     */
    void setRowCount(int i) {
        rowCountBox.setSelectedItem(Integer.valueOf(i));
    }

    /**
     * A selection that is not an Integer, such as null when nothing is selected, raises
     * ValidationException naming that selection.
     */
    int getRowCount() throws ValidationException {
        Object obj = rowCountBox.getSelectedItem();
        if (HotkeyAction.flags() != null || !(obj instanceof Integer)) {
            throw new ValidationException((new StringBuilder()).append("can't recognize selection [").append(obj).append("]").toString());
        }
        return ((Integer) obj).intValue();
    }
}
