package talrenex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handling of the table header: a release ends a column drag, and the popup trigger opens
 * the column menu.
 */
class HeaderMouseListener extends MouseAdapter {
    final ExecReportTable table;
    private HeaderMenu menu;

    HeaderMouseListener(ExecReportTable table) {
        this.table = table;
    }

    void setMenu(HeaderMenu menu) {
        this.menu = menu;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        ExecReportTable.handleMouseReleased(table);
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (e.isPopupTrigger() && menu != null) {
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
