/*
 * Renders destination list rows in a new panel on each call, taking fonts, colours, rollover state
 * and row height from the owning AlgoPopup. The value falls into one of three cases: the HEADER
 * sentinel (only with the layout flag set), the link sentinel, or an ordinary DestinationEntry.
 * The isSlash flag marks that an earlier case has already handled the value. Ordinary rows can
 * carry an east panel holding an info icon and a row marker, and every call stores the resulting
 * row height back into the popup.
 */
package veldaren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import feature.destination.DestinationEntry;
import information.ListItemInfo;
import veldaren.table.FavoriteTreeUI;
import trader.common.ComponentUtils;
import twslaunch.jutils.CollectionUtils;

class DestinationCellRenderer extends SeparatorCellRenderer {
    final AlgoPopup popup;

    DestinationCellRenderer(AlgoPopup popup) {
        this.popup = popup;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        int layoutFlag = ModernDialog.getLayoutFlag();
        boolean isSlash = false;
        boolean panelAdded = false;

        JPanel panel = new JPanel(new BorderLayout());
        JLabel label = null;
        int height = 0;
        // With the layout flag at zero this stays HEADER, so the link branch below is the one that
        // renders the HEADER value.
        DestinationEntry linkEntry = DestinationEntry.HEADER;
        if (layoutFlag != 0) {
            if (value == DestinationEntry.HEADER) {
                label = AlgoPopup.getHeaderLabel();
                AlgoPopup.getHeaderLabel().setFont(AlgoPopup.getHeaderFont(popup));
                label.setForeground(Color.black);
                panel.add(AlgoPopup.getHeaderLabel(), "Center");
                panel.setBackground(FavoriteTreeUI.whiteColor);
                // Replaces the header font set just above, so the height is measured with the item
                // font.
                label.setFont(AlgoPopup.getItemFont(popup));
                height = label.getPreferredSize().height;
                // Marks the value as handled, so the link and entry branches are skipped.
                isSlash = true;
            }
            linkEntry = DestinationEntry.LINK;
        }
        if (!isSlash && value == linkEntry) {
            label = AlgoPopup.getLinkLabel();
            AlgoPopup.getLinkLabel().setFont(ComponentUtils.deriveLinkFont(AlgoPopup.getLinkFont(popup)));
            label.setForeground(Color.blue);
            panel.add(AlgoPopup.getLinkLabel(), "Center");
            // The popup's highlighted index, not the list selection, picks the row colour for the
            // link.
            panel.setBackground(index == AlgoPopup.getHighlightedIndex(popup) ?
                    FavoriteTreeUI.rowColor : FavoriteTreeUI.whiteColor);

            label.setFont(AlgoPopup.getItemFont(popup));
            height = label.getPreferredSize().height;
            isSlash = true;
        }
        if (!isSlash) {
            DestinationEntry u = (DestinationEntry)value;
            label = new JLabel(u.getName());
            label.setHorizontalTextPosition(JLabel.LEFT);
            // Uses the disabled colour only when the layout flag is set and the popup is disabled.
            label.setForeground( layoutFlag != 0 && !AlgoPopup.isEnabled(popup) ? AlgoPopup.getDisabledForeground() : this.getForeground());
            panel.add(label, "West");
            JPanel panel2 = new JPanel(new BorderLayout());
            // True only for the popup's rollover row, and only with the layout flag set.
            final boolean sel_3 = layoutFlag != 0 && (index == AlgoPopup.getRolloverIndex(popup));
            boolean infoHidden = AlgoPopup.getClientContext().getPreferences().isInfoIconHidden();

            // The info icon appears only on the rollover row, when the preference does not hide it
            // and the entry's info collection is non-empty.
            if (layoutFlag != 0 && !infoHidden && sel_3 && CollectionUtils.isNotEmpty(u.getInfo())) {
                InfoPanel infoPanel = InfoPanel.create(AlgoPopup.getInfoFont(popup), new ListItemInfo(list, u));
                infoPanel.setOpaque(false);
                panel2.add(infoPanel, "Center");

                panelAdded = true;
            }
            // The rollover row shows the marker unless its entry is the popup's current one.
            if (sel_3 && !AlgoPopup.isCurrent(popup, u)) {
                panel2.add(AlgoPopup.ROW_MARKER, "West");
                panelAdded = true;
            }

            // An enabled popup uses the row and white colours; a disabled one uses the selected
            // and popup background colours.
            if (sel_3) {
                panel.setBackground( AlgoPopup.isEnabled(popup) ? 
                        FavoriteTreeUI.rowColor : AlgoPopup.SELECTED_BACKGROUND );
                panel2.setBackground(AlgoPopup.isEnabled(popup) ? 
                        FavoriteTreeUI.rowColor : AlgoPopup.SELECTED_BACKGROUND );
            }
            else {
                panel.setBackground(AlgoPopup.isEnabled(popup) ? 
                        FavoriteTreeUI.whiteColor : AlgoPopup.getBackgroundColor() );
                panel2.setBackground(AlgoPopup.isEnabled(popup) ? 
                    FavoriteTreeUI.whiteColor : AlgoPopup.getBackgroundColor() );
            }
            if (layoutFlag != 0) {
                // The east panel is attached only when an info icon or marker was added to it.
                if (panelAdded) {
                    panel.add(panel2, "East");
                }
                label.setFont(AlgoPopup.getItemFont(popup));
                height = label.getPreferredSize().height;
            }

        }
        // Row height is the label height plus spacing
        AlgoPopup.setRowHeight(popup, height + AlgoPopup.getRowSpacing());
        // Width is the label width plus three times the popup font size, e.g. 90 + 3 × 12 = 126.
        panel.setPreferredSize(new Dimension(label.getPreferredSize().width + AlgoPopup.getFont(popup).getSize() * 3, AlgoPopup.getRowHeight(popup)));
        return panel;
    }

}
