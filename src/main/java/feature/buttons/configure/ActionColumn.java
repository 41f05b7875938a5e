/*
 * Fills a read-only table column, one cell per grid button, with text saying what the button does.
 */
package feature.buttons.configure;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

import trader.common.tag.Tags;
import trader.configuration.data.button.ConfigurableButtonForGridLayout;

/** What a button does: its action's description, else its action's name. */
class ActionColumn extends NonEditableColumn<ConfigurableButtonForGridLayout, CellContext<ConfigurableButtonForGridLayout>> {

    ActionColumn() {
        super(2, Tags.ACTION.getText(), 160);
    }

    @Override
    public Object getCellValue(CellContext<ConfigurableButtonForGridLayout> context, ConfigurableButtonForGridLayout row) {
        // A missing row or action gives an empty cell; a null or empty description falls back to
        // the name, so a description of "" shows the action's name.
        if (row == null || row.getAction() == null) {
            return "";
        }
        String description = row.getAction().getDescription();
        return description != null && !description.isEmpty() ? description : row.getAction().getName();
    }
}
