package jclient;

import jcolumn.Layout;

/**
 * The layout settings of a page: which of its layout's columns are shown.
 */
public class PageLayoutSettings {

    private final BlotterComponent page;
    private final ColumnSettings columnSettings = new ColumnSettings();

    public PageLayoutSettings(BlotterComponent page) {
        this.page = page;
    }

    public ColumnSettings getColumnSettings() {
        return columnSettings;
    }

    /** Shows or hides columns of the page's layout, by column id. */
    public final class ColumnSettings {

        /** Shows the column, adding it to the layout when the layout lacks it. */
        public void showColumn(int columnId) {
            Layout layout = page.getLayout();
            if (layout == null) {
                return;
            }
            if (!layout.hasColumn(columnId)) {
                layout.addColumn(columnId);
            }
            layout.setColumnVisible(columnId, true);
            page.fireTableStructureChanged();
        }

        /** Hides the column, if the layout has it. */
        public void hideColumn(int columnId) {
            Layout layout = page.getLayout();
            if (layout == null) {
                return;
            }
            layout.hideColumn(columnId);
            page.fireTableStructureChanged();
        }
    }
}
