package trader.option.combo;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import trader.common.Icons;
import trader.common.tag.Tags;
import trader.option.combo.OptionComboLegData.RowType;

/**
 * First column of the combo table: an expand or collapse icon on the leg rows. A click on it
 * switches the combo between its compact (collapsed) and full view.
 */
public class CollapseIconColumn extends OptionLegColumn<Object> {

    private final TableCellRenderer headerRenderer = new CollapseIconRenderer(this);
    private final TableCellRenderer iconRenderer = new StateIconRenderer(this);
    private boolean collapsed;

    public CollapseIconColumn() {
        super(OptionComboLayout.COLLAPSE_ICON_COLUMN);
    }

    @Override
    public String getHeaderText() {
        return Tags.EXPAND_COLLAPSE_HEADER.text();
    }

    /** The header cell is drawn without text. */
    @Override
    public TableCellRenderer getHeaderRenderer() {
        return headerRenderer;
    }

    /** The cell shows only the icon. */
    @Override
    Object getValue(ComboLeg data) {
        return "";
    }

    /** The icon is not edited; clicks toggle the view instead. */
    @Override
    boolean applyValue(ComboLeg data, Object val) {
        return false;
    }

    @Override
    boolean isDirectEdit() {
        return false;
    }

    @Override
    public TableCellRenderer getCellRenderer(ComboContext context, ComboLeg row) {
        return iconRenderer;
    }

    /** The column is as wide as the icon plus a small margin. */
    @Override
    public int getColumnWidth() {
        return Icons.COLLAPSE.icon().getIconWidth() + 4;
    }

    /** A click on a leg row collapses an expanded combo, or expands a collapsed one. */
    public void onClick(ComboContext context, ComboLeg row, MouseEvent e) {
        if (context == null || row == null || row.getRowType() != RowType.LEG) {
            return;
        }
        collapsed = !context.isCompact();
        context.setCompact(collapsed);
        context.refresh();
    }

    /** Whether the last click left the combo collapsed. */
    public boolean isCollapsed() {
        return collapsed;
    }

    /** Draws the collapse icon while the combo is expanded and the expand icon while it is compact. */
    @SuppressWarnings("serial")
    private static final class StateIconRenderer extends JLabel implements TableCellRenderer {
        private final CollapseIconColumn owner;

        StateIconRenderer(CollapseIconColumn owner) {
            this.owner = owner;
            setHorizontalAlignment(JLabel.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            setIcon(owner.isCollapsed() ? Icons.EXPAND.icon() : Icons.COLLAPSE.icon());
            return this;
        }
    }
}
