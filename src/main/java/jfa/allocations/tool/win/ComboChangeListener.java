/*
 * Reacts to a selection change in a combo box of the allocation panel by deciding how the chosen
 * text is taken up. With a nonzero primary flag, an unchanged choice does nothing. When the
 * session applies choices directly, the panel only records the new choice. Otherwise an empty or
 * validator-approved choice goes to applySelection, and a rejected one goes to
 * applyReservedSelection only if StringUtils reports it as reserved.
 */
package jfa.allocations.tool.win;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import jutils.StringUtils;

class ComboChangeListener implements ItemListener {
    final AllocationToolPanel panel;

    private ComboChangeListener(AllocationToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        Object source = event.getSource();
        // The cast expects the event source to be a JComboBox whose selected item is a String; any
        // other source throws ClassCastException.
        String selectedItem = (String) ((JComboBox) source).getSelectedItem();
        int flag = AllocationToolPanel.primaryFlag();
        boolean check = StringUtils.areEqual(AllocationToolPanel.getCurrentSelection(panel), selectedItem);
        if (flag != 0) {
            if (check)
                return;

            check = AllocationToolPanel.getSession().shouldApplyDirectly();
        }
        if (flag != 0) {
            if (check) {
                AllocationToolPanel.setCurrentSelection(panel, selectedItem);
                if (flag != 0)
                    return;
            }

            check = StringUtils.isEmpty(selectedItem);
        }
        reserved:
        {
            rejected:
            {
                accepted:
                {
                    if (flag != 0) {
                        if (check)
                            break accepted;

                        // The validator runs only for non-empty text; an empty choice skips it and
                        // is applied unchanged.
                        check = AllocationToolPanel.getSession().getValidator().isAllowed(selectedItem, AllocationToolPanel.getValidationContext(panel));
                    }
                    if (flag == 0)
                        break reserved;
                    if (!check)
                        break rejected;
                }
                AllocationToolPanel.applySelection(panel, selectedItem);
                if (flag != 0)
                    return;
            }
            // A rejected choice falls through to here, and a non-reserved rejected text ends the
            // method with no effect.
            check = StringUtils.isReserved(selectedItem);
        }
        if (check) {
            AllocationToolPanel.applyReservedSelection(panel, selectedItem, null);
        }
    }

    ComboChangeListener(AllocationToolPanel panel, ConstructorMarker marker) {
        this(panel);
    }
}
