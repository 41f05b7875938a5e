package trader.option.combo;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import trader.common.tag.Tags;
import trader.option.combo.OptionComboLegData.RowType;

/**
 * Column with a delete icon on every leg: a click on it, or an edit of the cell, removes the leg
 * from the combo.
 */
public class DeleteColumn extends OptionLegColumn<Object> {

    private final TableCellRenderer iconRenderer = new IconCellRenderer(this);

    public DeleteColumn() {
        super(OptionComboLayout.DELETE_COLUMN);
    }

    @Override
    public String getHeaderText() {
        return Tags.DELETE_LABEL.text();
    }

    /** The cell shows only the icon, so its text is empty. */
    @Override
    Object getValue(ComboLeg data) {
        return "";
    }

    /** Any edit value asks for removal; only leg rows can be removed. */
    @Override
    boolean applyValue(ComboLeg data, Object val) {
        return data != null && data.getRowType() == RowType.LEG;
    }

    /** The edit removes the leg rather than refreshing it. */
    @Override
    boolean isDirectEdit() {
        return true;
    }

    @Override
    public TableCellRenderer getCellRenderer(ComboContext context, ComboLeg row) {
        return iconRenderer;
    }

    /** A click on a leg's icon removes the leg. */
    public void onClick(ComboContext context, ComboLeg row, MouseEvent e) {
        if (context != null && applyValue(row, Boolean.TRUE)) {
            context.removeLeg(row);
        }
    }
}
