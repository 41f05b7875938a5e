/*
 * Renders each row of a CheckList as a tristate check box, reusing this one component for every
 * row. The row takes the list's selection colors only in multi-select mode. A locked list indents
 * every row except group headers. A group header that is itself selected shows as selected;
 * otherwise its state comes from the ordinary rows between it and the next header.
 */
package veldaren;

import feature.selector.TristateCheckBox;
import feature.selector.TristateCheckBox$State;
import feature.selector.TristateCheckBoxComponent;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import twslaunch.jutils.ColorTools;

public class CheckBoxRenderer extends TristateCheckBoxComponent implements ListCellRenderer {
   /**
    * The list whose multi-select flag, lock flag and model are read on every render.
    */
   final CheckList owner;

   public CheckBoxRenderer(CheckList self) {
      super();
      this.owner = self;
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
			// Without multi-select the selection is not shown: both colors are adjusted from the
			// list defaults whatever isSelected says.
			setForeground(ColorTools.adjust(list.getForeground()));
			setBackground(ColorTools.adjust(list.getBackground()));
		}

      boolean isGroupHeader = CheckListModel.isGroupHeader(CheckList.getModel8(owner), index);
      if (CheckList.isLocked(owner) && !isGroupHeader) {
			setBorder(CheckList.indentedBorder);
		} else {
			setBorder(CheckList.paddingBorder);
		}

			// A null value would throw here, so every row needs a non-null value.
			setText(value.toString());

			if (isGroupHeader) {
         if (list.isSelectedIndex(index)) {
            setState(TristateCheckBox$State.SELECTED);
            return this;
         }
         boolean isAnySelected = false;
         boolean isAnyUnselected = false;

         // the state of a group header follows the entries after it
         for (int i = index + 1; i < CheckList.getModel8(owner).getSize(); i++) {
            if (CheckListModel.isGroupHeader(CheckList.getModel8(owner), i)) {
               break;
            }
            if (list.isSelectedIndex(i)) {
               isAnySelected = true;
				} else {
               isAnyUnselected = true;
				}
			}

         // Example: three rows follow a header and only the first is selected, so both flags are
         // true and the header shows PARTIAL. A header with no rows before the next header leaves
         // both flags false and shows NOT_SELECTED.
         TristateCheckBox$State state = !isAnySelected ? TristateCheckBox$State.NOT_SELECTED
							: isAnyUnselected ? TristateCheckBox$State.PARTIAL : TristateCheckBox$State.SELECTED;

			setState(state);
         return this;
		}

      TristateCheckBox$State state = list.isSelectedIndex(index) ? TristateCheckBox$State.SELECTED
						: TristateCheckBox$State.NOT_SELECTED;
		setState(state);
      return this;
	}

}
