package scanner;

import java.awt.Dimension;

import javax.swing.JTable;

import veldaren.TableScrollPane;

/**
 * The scroll pane of a scanner's results table, with the row and header heights the scanner uses
 * and the tab's popup menu on the empty area below the rows.
 */
class ColumnSpec extends TableScrollPane {

    ColumnSpec(ScannerTab tab, JTable table, int rowHeight, int headerHeight) {
        super(table);
        table.setRowHeight(rowHeight);
        if (table.getTableHeader() != null) {
            Dimension size = table.getTableHeader().getPreferredSize();
            table.getTableHeader().setPreferredSize(new Dimension(size.width, headerHeight));
        }
        getViewport().addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(java.awt.event.MouseEvent e) {
                if (e.isPopupTrigger()) {
                    tab.getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }
}
