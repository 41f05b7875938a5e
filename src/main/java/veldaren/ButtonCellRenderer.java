/*
 * Wraps the width-adjusting renderer's output in a panel, with a button on the east side for
 * ToggleItem rows. The owner popup sets selectedIndex through the static setter, and only the row
 * at that index shows the button in its rollover state. Every ToggleItem that reaches renderItem
 * also records its index in lastIndex, which the popup can read back. The panel and button are
 * created once and reused for each cell.
 */
package veldaren;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

class ButtonCellRenderer extends WidthAdjustingCellRenderer {

    /**
     * Row whose button shows rollover; -1 means no row.
     */
    private int selectedIndex = -1;
    /**
     * Index of the most recent ToggleItem passed to renderItem.
     */
    private int lastIndex = -1;
    
    private final JPanel panel = new JPanel();
    private final JButton button = new JButton( new ButtonAction(this,"x"));
    final ButtonComboPopup owner;

    ButtonCellRenderer(ButtonComboPopup owner) {
        this.owner = owner;

        panel.setLayout( new BorderLayout() );

        // Opaque so the panel paints its own background behind the wrapped renderer and button.
        panel.setOpaque( true );

    }

    @Override
    public Component getListCellRendererComponent(
            JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {

        // The inherited method computes sizing and colours, and calls renderItem below for the
        // actual component.
        return super.getListCellRendererComponent(
                list, value, index, isSelected, cellHasFocus);
    }
    
    /*
     * (non-Javadoc)
     * @see veldaren.WidthAdjustingCellRenderer#renderItem(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    @Override
    protected Component renderItem(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {

        Component renderer;
        int layoutFlag = ModernDialog.getLayoutFlag();
        renderer = super.renderItem(list, value, index, isSelected, cellHasFocus);

        // With the layout flag set, any value that is not a ToggleItem keeps the base renderer.
        if (layoutFlag != 0 && !(value instanceof ToggleItem)) {
            return renderer;
        }
        ToggleItem ti = (ToggleItem)value;

        // Recorded before the hasButton check, so rows without a button still update lastIndex.
        lastIndex = index;

        boolean showButton = index == selectedIndex;
        if (layoutFlag != 0) {
            if (!ti.hasButton()) {
                return renderer;
            }

            button.setForeground( owner.getList().getSelectionForeground() );
            button.setBackground( owner.getList().getSelectionBackground() );

            // The panel is reused, so the previous row's renderer and button are removed first.
            panel.removeAll();
            panel.add( renderer, BorderLayout.WEST );
            panel.add( button, BorderLayout.EAST );
            button.getModel().setRollover( showButton );
        }

        return panel;
    }

    /**
     * @param selectedIndex the selectedIndex to set
     */
    static int setSelectedIndex(ButtonCellRenderer renderer, int selectedIndex) {
        // Returns the index that was passed in.
        renderer.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    /**
     * @return the lastIndex
     */
    static int getLastIndex(ButtonCellRenderer renderer) {
        return renderer.lastIndex;
    }
}
