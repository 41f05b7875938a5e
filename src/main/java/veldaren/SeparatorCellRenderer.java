/*
 * Serves as the base list renderer for the other renderers here and decides per value between a
 * shared centred label and the default label rendering. Two ModernDialog settings steer it: the
 * font-scale flag picks which values count as special, and the layout flag decides whether they
 * get the label, which text it shows, and which rows are greyed.
 */
package veldaren;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

import feature.destination.Destination;
import veldaren.border.CellBorder;
import veldaren.table.ItemEntry;
import jutils.ColorPalette;

/*
 * Renders TextItem values and flagged ItemEntry values as centered labels;
 * other values go through the default list cell renderer.
 */
public class SeparatorCellRenderer  extends DefaultListCellRenderer {

    public static final String SEPARATOR = "---";

    /**
     * Shared instance for lists that need no per-list state.
     */
    public static final SeparatorCellRenderer INSTANCE = new SeparatorCellRenderer();

    /**
     * One label, centred with a cell border, is reused for every special item.
     */
    private final JLabel label = new JLabel();

    public SeparatorCellRenderer() {
        label.setBorder(new CellBorder());
        label.setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getListCellRendererComponent( JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus ) {

        // Special label
        int layoutFlag = ModernDialog.getLayoutFlag();
        boolean special = isSpecialItem( value );

        // Special items take the label path only with the layout flag set; otherwise they fall
        // through to default rendering.
        if (layoutFlag != 0 && special) {
            return renderSpecialItem( list, value );
        }

        Object item = value;
        // Destination values show their display value rather than their toString text.
        if (layoutFlag != 0 && value instanceof Destination) {
            item = ((Destination)value).getDisplayValue();
        }

        Component component = super.getListCellRendererComponent(list, item, index, isSelected, cellHasFocus);
        
        if (layoutFlag != 0) {
            // With the flag set, only ItemEntry rows whose item is disabled are greyed; with it at
            // zero, every non-ItemEntry row is greyed.
            if (value instanceof ItemEntry && !((ItemEntry)value).getItem().isEnabled()) {
                component.setForeground(ColorPalette.INACTIVE_TEXT);
            }
        } else if (!(value instanceof ItemEntry)) {
            component.setForeground(ColorPalette.INACTIVE_TEXT);
        }
        return component;
    }

    protected boolean isSpecialItem( Object value ) {
        int layoutFlag = ModernDialog.getFontScale();

        // With a non-zero font scale only TextItem counts; at zero a flagged ItemEntry counts too.
        return layoutFlag != 0 ? value instanceof TextItem : value instanceof TextItem ||
                value instanceof ItemEntry && ((ItemEntry)value).isFlag();
    }

    /**
     * Renders TextItems and flagged ItemEntries.
     */
    protected Component renderSpecialItem( JList<?> list, Object value ) {
        int layoutFlag = ModernDialog.getLayoutFlag();
        Component result = null;

        // TextItem text comes from getLabel; the branch below uses toString for flagged
        // ItemEntries (flag set) or TextItems (flag zero).
        if (layoutFlag != 0 && value instanceof TextItem) {
            label.setText(((TextItem) value).getLabel());
            label.setBackground(list.getBackground());
            label.setForeground(list.getForeground());
            label.setFont(getFont());

            result = label;

        } else if (layoutFlag != 0 ? value instanceof ItemEntry && ((ItemEntry)value).isFlag()
                : value instanceof TextItem) {
            label.setText(value.toString());
            label.setBackground(list.getBackground());
            label.setForeground(list.getForeground());
            label.setFont(getFont());

            result = label;
        }


        // Null when the value matches neither branch.
        return result;
    }
}
