package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * A cell of the sidecar scanner's column list as it is placed in the list: it shows the cell's
 * model and opens the cell menu on a popup click.
 */
@SuppressWarnings("serial")
class CellComponent extends JPanel {
    private final CellModel cellModel;
    private final CellMenu menu;

    CellComponent(CellModel cellModel, CellMenu menu) {
        super(new BorderLayout());
        this.cellModel = cellModel;
        this.menu = menu;
        setOpaque(false);
        add(cellModel, BorderLayout.CENTER);
        if (menu != null) {
            MouseAdapter popupHandler = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    showMenu(e);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    showMenu(e);
                }
            };
            addMouseListener(popupHandler);
            cellModel.addMouseListener(popupHandler);
        }
    }

    private void showMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
            menu.showFor(this, e.getComponent(), e.getX(), e.getY());
        }
    }

    public CellModel getCellModel() {
        return cellModel;
    }
}
