/*
 * Swing panel of three mutually exclusive radio buttons for choosing which side of orders a cancel
 * action affects. The CancelActionBase passed in is the shared state. The constructor reads its
 * m_cancelBuys and m_cancelSells fields to preselect a button, and apply() writes the chosen
 * option back into those same fields, so apply() must run after the user has made a choice.
 */
package pelbetec;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import veldaren.GapLayout;
import trader.common.tag.TagRadioButton;

class CancelOptionsPanel extends JPanel {
    JRadioButton cancelAllButton;
    JRadioButton cancelBuysButton;
    JRadioButton cancelSellsButton;
    final CancelActionBase base;

    CancelOptionsPanel(CancelActionBase cancelactionbase) {
        super(new GapLayout(15));
        this.base = cancelactionbase;
        cancelAllButton = new TagRadioButton("Cancel_all_orders");
        int[] flags = HotkeyAction.flags();
        cancelBuysButton = new TagRadioButton("Cancel_buys_only");
        cancelSellsButton = new TagRadioButton("Cancel_sells_only");
        setBorder(new EmptyBorder(10, 10, 10, 10));
        add(cancelAllButton);
        add(cancelBuysButton);
        add(cancelSellsButton);
        // The group makes selecting one button deselect the others.
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(cancelAllButton);
        buttongroup.add(cancelBuysButton);
        buttongroup.add(cancelSellsButton);
        // When both fields are true, "all" is preselected; when only buys is true, "buys" is
        // preselected; every other combination, including both false, falls through to "sells".
        if (flags == null && cancelactionbase.m_cancelBuys && cancelactionbase.m_cancelSells) {
            cancelAllButton.setSelected(true);
            return;
        }
        if (cancelactionbase.m_cancelBuys) {
            cancelBuysButton.setSelected(true);
            return;
        }
        cancelSellsButton.setSelected(true);
    }

    /**
     * When flags() is null, the mapping is: "all" sets both fields true, "buys" sets buys only,
     * and anything else sets sells only; for example, with "sells" chosen, buys becomes false and
     * sells true.
     */
    public void apply() {
        int[] flags = HotkeyAction.flags();
        if (flags != null || cancelAllButton.isSelected()) {
            base.m_cancelBuys = true;
            base.m_cancelSells = true;
            if (flags == null) {
                return;
            }
        }
        if (flags != null || cancelBuysButton.isSelected()) {
            base.m_cancelBuys = true;
            base.m_cancelSells = false;
            if (flags == null) {
                return;
            }
        }
        base.m_cancelBuys = false;
        base.m_cancelSells = true;
    }
}
