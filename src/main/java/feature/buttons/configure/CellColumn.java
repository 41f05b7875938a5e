package feature.buttons.configure;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

import trader.configuration.data.button.ConfigurableButtonForGridLayout;

/**
 * The grid cell a button is placed on, counted from 1 as "row, column", with its span when it
 * covers more than one cell; empty for a button not placed yet.
 */
class CellColumn extends NonEditableColumn<ConfigurableButtonForGridLayout, CellContext<ConfigurableButtonForGridLayout>> {

    CellColumn() {
        super(3, "Cell", 80);
    }

    @Override
    public Object getCellValue(CellContext<ConfigurableButtonForGridLayout> context, ConfigurableButtonForGridLayout row) {
        return cellText(row);
    }

    static String cellText(ConfigurableButtonForGridLayout button) {
        if (button == null || !button.isPositioned()) {
            return "";
        }
        String text = (button.getRow() + 1) + ", " + (button.getColumn() + 1);
        if (button.getWidth() > 1 || button.getHeight() > 1) {
            text += " (" + Math.max(1, button.getHeight()) + "x" + Math.max(1, button.getWidth()) + ")";
        }
        return text;
    }
}
