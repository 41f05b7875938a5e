/*
 * Draws the entries of an OeSubPanelComboBox, showing JCheckBox items as the check boxes
 * themselves while the popup is open and otherwise using the inherited width-adjusting rendering
 * or an empty cell. When OeOrderModel.flags() is non-null, the closed combo shows Tags.EMPTY_CELL
 * and only JCheckBox values are drawn as boxes; when it is null, popup visibility alone picks the
 * check box path. getListCellRendererComponent also asks the combo whether each box is available,
 * and it sets the combo's font on whatever it returns.
 */
package feature.integratedticket.orderentry;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxUI;

import veldaren.WidthAdjustingCellRenderer;

import trader.common.tag.Tags;

public class OeCheckBoxComboRenderer extends WidthAdjustingCellRenderer {

    /**
     * Holds the combo narrowed to OeSubPanelComboBox so its UI can report popup visibility and its
     * isItemAvailable rule can be used; the constructor's cast throws ClassCastException for any
     * other combo.
     */
    private OeSubPanelComboBox comboBox;

    public OeCheckBoxComboRenderer(JComboBox comboBox) {
        this.comboBox = (OeSubPanelComboBox) comboBox;
    }

    @Override
    protected Component renderItem(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {
        BasicComboBoxUI ui = (BasicComboBoxUI) comboBox.getUI();
        int[] flags = OeOrderModel.flags();
        if (value == null) {
            return Tags.EMPTY_CELL.component();
        }
        boolean popupVisible = ui.isPopupVisible(comboBox);
        if (flags != null) {
            if (!popupVisible) {
                return Tags.EMPTY_CELL.component();
            }
            // With flags present, a value in an open popup that is not a check box goes to the
            // inherited rendering below instead of being cast to JCheckBox.
            popupVisible = value instanceof JCheckBox;
        }
        if (!popupVisible) {
            return super.renderItem(list, value, index, isSelected, cellHasFocus);
        }
        JCheckBox box = (JCheckBox) value;
        final boolean selected = box.isSelected();
        box.setFont(comboBox.getFont());

        // In this method the highlight follows the box's own checked state rather than the list
        // selection, so a ticked option is drawn in selection colors.
        if (flags != null) {
            if (selected) {
                box.setBackground(list.getSelectionBackground());
                box.setForeground(list.getSelectionForeground());
                if (flags == null) {
                    box.setBackground(list.getBackground());
                    box.setForeground(list.getForeground());
                }
            } else {
                box.setBackground(list.getBackground());
                box.setForeground(list.getForeground());
            }
        } else {
            box.setForeground(list.getForeground());
        }
        return (Component) value;
    }

    @Override
    public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {
        int[] flags = OeOrderModel.flags();
        final BasicComboBoxUI ui = (BasicComboBoxUI) comboBox.getUI();
        Component jChequeBox;
        
        if (value != null) {
          boolean popupVisible = ui.isPopupVisible(comboBox);
          if (flags != null) {
            if (!popupVisible) {
              jChequeBox = Tags.EMPTY_CELL.component();
              jChequeBox.setFont(comboBox.getFont());
              return jChequeBox;
            }
            popupVisible = value instanceof JCheckBox;
          }
          if (!popupVisible) {
            jChequeBox = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            jChequeBox.setFont(comboBox.getFont());
            return jChequeBox;
          }

          JCheckBox box = (JCheckBox) value;
          // When flags are null, availability decides the highlight. With flags, it only decides
          // whether the item is drawn as a box, and the list's isSelected then picks the colors.
          boolean sel = comboBox.isItemAvailable(box);
          if (flags != null) {
            // unavailable options are shown as plain text
            if (!sel) {
              jChequeBox = super.getListCellRendererComponent(list, box.getText(), index, isSelected, cellHasFocus);
              jChequeBox.setFont(comboBox.getFont());
              return jChequeBox;
            }
            sel = isSelected;
          }
          if (sel) {
            box.setBackground(list.getSelectionBackground());
            box.setForeground(list.getSelectionForeground());
            if (flags == null) {
              box.setBackground(list.getBackground());
              box.setForeground(list.getForeground());
            }
          } else {
            box.setBackground(list.getBackground());
            box.setForeground(list.getForeground());
          }
          // Disabled boxes get a white background, which overrides the colors chosen above.
          if (flags != null && !box.isEnabled()) {
            box.setBackground(Color.WHITE);
          }
          jChequeBox = box;
        }
        else {
          jChequeBox = Tags.EMPTY_CELL.component();
        }
        // Every path, the empty cell included, returns with the combo's font, so open and closed
        // rendering match.
        jChequeBox.setFont(comboBox.getFont());
        return jChequeBox;
    }
}
