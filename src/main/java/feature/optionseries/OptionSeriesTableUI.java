package feature.optionseries;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.plaf.basic.BasicTableUI;

/**
 * The look of an option series table: the rows are as high as the table's font needs (the table
 * adds its own spacing), and change with the font.
 */
class OptionSeriesTableUI extends BasicTableUI {

    private final OptionSeriesTable table;

    OptionSeriesTableUI(OptionSeriesTable table) {
        this.table = table;
    }

    /** Sizes the rows for the font. */
    void updateFont(Font font) {
        if (font == null) {
            return;
        }
        FontMetrics metrics = table.getFontMetrics(font);
        int height = metrics.getHeight();
        if (height > 0) {
            table.setRowHeight(height);
        }
    }
}
