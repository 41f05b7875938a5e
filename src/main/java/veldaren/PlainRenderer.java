/*
 * Renders each CheckList row as a plain check box whose tick mirrors the list selection, and
 * formats Double values with the list's shared decimal format. Colors follow the same rules as the
 * tristate renderer, and a locked list indents every row except the select-all row. Rows whose
 * model element is a PositionTransfer with a marker get an icon label placed beside the check box.
 */
package veldaren;

import feature.font.FontType;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import feature.ui.IconTooltipLabel;
import veldaren.plaf.FontTypeAwareCheckBoxUI;
import jutils.StringTools;
import portfolio.model.PositionTransfer;
import trader.common.ComponentUtils;
import twslaunch.jutils.ColorTools;

class PlainRenderer extends JCheckBox implements ListCellRenderer {
   final CheckList owner;

   PlainRenderer(CheckList self) {
      super();
      this.owner = self;
      // The UI is fixed to the global font type.
      setUI(new FontTypeAwareCheckBoxUI(FontType.GLOBAL));
   }

   @Override
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                 boolean cellHasFocus) {
      if (CheckList.isMultiSelect(owner)) {
         if (isSelected) {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
         } else {
            setForeground(list.getForeground());
            setBackground(list.getBackground());
         }
      } else {
         setForeground(ColorTools.adjust(list.getForeground()));
         setBackground(ColorTools.adjust(list.getBackground()));
      }

      // When the list is locked, only the row whose value equals CheckList.selectAllText keeps the
      // plain padding.
      if (CheckList.isLocked(owner) && !StringTools.isEqual(CheckList.selectAllText, value)) {
         setBorder(CheckList.indentedBorder);
      } else {
         setBorder(CheckList.paddingBorder);
      }

      if (value instanceof Double) {
         setText(CheckList.decimalFormat.format((value)));

      } else {
         setText(value.toString());
      }
      setSelected(list.isSelectedIndex(index));
      // The marker check reads the owner's model at index rather than value, so both must describe
      // the same row.
      Object obj = CheckList.getModel8(owner).getElementAt(index);
      if (obj instanceof PositionTransfer && ((PositionTransfer) obj).hasMarker()) {
         // A new label and a new composite are built on each render of a marked row, unlike the
         // reused check box.
         IconTooltipLabel iconLabel = new IconTooltipLabel();
         iconLabel.setIconName(((PositionTransfer) obj).getMarker().getIconName());
         Component[] components = new Component[2];
         components[0] = this;
         components[1] = iconLabel;
         return ComponentUtils.compose(0, components);
      }
      return this;
   }
}
