package talrenex;

import java.awt.Font;

import jclient.FontChangeListener;

/** Applies the trade log font the user picks to the table, its header and its row decorator. */
class FontChangeHandler implements FontChangeListener {
    final ExecReportTable table;

    FontChangeHandler(ExecReportTable table) {
        this.table = table;
    }

    @Override
    public void onFontChanged(Font font) {
        if (font != null) {
            table.updateFont(font);
        }
    }
}
