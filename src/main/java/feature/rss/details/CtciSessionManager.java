package feature.rss.details;

import java.awt.Font;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import jclient.Contract2;
import jtable.basic.CellContext;
import jtable.basic.TableView;

/**
 * The table of a contract list panel. Without a header given, the list shows none; rows are
 * sized to the font with a small padding.
 */
class CtciSessionManager extends TableView<Contract2> {
    private static final int PADDING = 5;

    final ContractTablePanel panel;

    CtciSessionManager(ContractTablePanel panel, CellContext<Contract2> model, TableColumnModel columns, JTableHeader header) {
        super(model, columns);
        this.panel = panel;
        setTableHeader(header);
        setShowGrid(false);
        updateRowHeight();
    }

    @Override
    public void onFontChanged(Font font) {
        if (font != null) {
            setRowHeight(getFontMetrics(font).getHeight() + PADDING);
        }
    }
}
