/*
 * Mouse handler for the execution status bar that opens a context menu with Details and Close
 * items on the popup trigger, and forwards double clicks on release. The menu is stored in the
 * ExecStatusBar and built on first use. Each call also enables the selection control only while a
 * row is selected, and shows Close only for a closable contract.
 */
package talrenex;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import veldaren.StyledPopupMenu;

import trader.common.tag.Tags;

class PopupMouseHandler extends MouseAdapter {
    final ExecStatusBar owner;

    PopupMouseHandler(ExecStatusBar owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        String[] ols = OrderExecution.getInitState();
        if (ols == null) {
            // getClickCount reaches 2 on the second click of a double click; the popup check still
            // runs afterwards.
            if (e.getClickCount() >= 2) {
                ExecStatusBar.onDoubleClick(owner, e);
            }
            showPopup(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Both press and release go through showPopup, since platforms differ on which of the two
        // events reports isPopupTrigger.
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        String[] ols = OrderExecution.getInitState();
        DataRow selectedRow = ExecStatusBar.selectedRow(owner);
        ExecStatusBar.selectionControl(owner).setEnabled(selectedRow != null);
        // With a null init state, a missing row or contract counts as not closable instead of
        // being dereferenced.
        boolean closePopupPossible = ols == null
            ? selectedRow != null && selectedRow.contract() != null && selectedRow.contract().isClosable()
            : selectedRow.contract().isClosable();
        if (e.isPopupTrigger() && selectedRow != null) {
            JPopupMenu menu = ExecStatusBar.popupMenu(owner);
            // the menu is built once and reused afterwards
            if (ols != null || menu == null) {
                if (ols == null) {
                    ExecStatusBar.setPopupMenu(owner, new StyledPopupMenu());
                }
                JMenuItem item = new JMenuItem(ExecStatusBar.detailsAction(owner));
                item.setText(Tags.DETAILS.text());
                ExecStatusBar.popupMenu(owner).add(item);
                ExecStatusBar.setCloseItem(owner, new JMenuItem(ExecStatusBar.closeAction(owner)));
                ExecStatusBar.closeItem(owner).setVisible(closePopupPossible);
                ExecStatusBar.popupMenu(owner).add(ExecStatusBar.closeItem(owner));
            }

            Point p = e.getPoint();
            ExecStatusBar.popupMenu(owner).show(ExecStatusBar.invoker(owner), p.x, p.y);
        }

        // The close item exists only once the menu has been built, so its visibility is refreshed
        // on later events even when no menu opens.
        if (ols != null || ExecStatusBar.closeItem(owner) != null) {
            ExecStatusBar.closeItem(owner).setVisible(closePopupPossible);
        }
    }
}
