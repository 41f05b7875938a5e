/*
 * Renders cascading list entries with a new BorderLayout panel on each call. When the layout flag
 * is set, the HEADER sentinel uses the view's shared header label, centred on white. Every other
 * value is cast to CascadingItem and shown as its order type name on the west side, with the row
 * colour on the view's rollover row. Each call also writes a row height back into the view, so
 * rendering updates state shared with CascadingView.
 */
package veldaren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import syvivio.OrderType;
import jtscomponent.cascadinglists.CascadingItem;
import veldaren.table.FavoriteTreeUI;

class CascadingItemCellRenderer extends SeparatorCellRenderer {
    final CascadingView view;

    CascadingItemCellRenderer(CascadingView view) {
        this.view = view;
    }

    @Override
    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        int layoutFlag = ModernDialog.getLayoutFlag();
        boolean originalEntry = false;
        JPanel panel;
        JLabel label2 = null;
        int height = 0;
        boolean selCheck = false;
        // A fresh panel on every call, so nothing needs clearing between rows.
        panel = new JPanel(new BorderLayout());

        if (layoutFlag != 0) {
            // Identity comparison against the HEADER sentinel object.
            if (value == CascadingItem.HEADER) {
                label2 = CascadingView.getHeaderLabel();
                CascadingView.getHeaderLabel().setFont(CascadingView.getHeaderFont(view));
                label2.setForeground(Color.black);
                panel.add(CascadingView.getHeaderLabel(), "Center");
                panel.setBackground(FavoriteTreeUI.whiteColor);

                height = label2.getPreferredSize().height;
                originalEntry = true;
            }
        }
        if (!originalEntry) {
            OrderType ot = ((CascadingItem)value).getOrderType();
            label2 = new JLabel(ot.toString());
            label2.setHorizontalTextPosition(JLabel.LEFT);
            // The condition is the constant true, so the renderer's own foreground is always used.
            label2.setForeground(true ?
                    this.getForeground()
                    : CascadingView.getDisabledForeground());
            panel.add(label2, "West");
            JPanel panel2 = new JPanel(new BorderLayout());


            // Only when the layout flag is set can a row match the view's rollover index.
            boolean sel_index = layoutFlag != 0 && (index == CascadingView.getRolloverIndex(view));

            if (sel_index) {
                panel.setBackground(true ?
                        FavoriteTreeUI.rowColor : CascadingView.SELECTED_BACKGROUND);
                panel2.setBackground(true ?
                        FavoriteTreeUI.rowColor : CascadingView.SELECTED_BACKGROUND);
            }
            else {
                panel.setBackground(true?
                        FavoriteTreeUI.whiteColor : CascadingView.getBackgroundColor() );
                panel2.setBackground(true ?
                        FavoriteTreeUI.whiteColor : CascadingView.getBackgroundColor() );
            }
            if (layoutFlag != 0) {
                if (selCheck) {
                    panel.add(panel2, "East");
                }
                // Height is measured only with the layout flag set; otherwise it stays 0 and the
                // row height below is the spacing alone.
                label2.setFont(CascadingView.getItemFont(view));
                height = label2.getPreferredSize().height;
            }

        }
        // Row height is the label height plus spacing
        CascadingView.setRowHeight(view, height + CascadingView.getRowSpacing());
        // Width is the label width plus three times the view font size, e.g. 80 + 3 × 12 = 116.
        panel.setPreferredSize(new Dimension(label2.getPreferredSize().width + CascadingView.getFont(view).getSize() * 3, CascadingView.getRowHeight(view)));
        return panel;
    }

}
