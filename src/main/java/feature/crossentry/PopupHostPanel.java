package feature.crossentry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import veldaren.table.sparse.ActionBinder;
import veldaren.table.sparse.SparseForm;

/**
 * The panel an order-entry popup shows its tables in: tooltips and popups of the tables are placed
 * against it, and the actions of their menus are bound to it.
 */
public class PopupHostPanel extends JPanel implements SparseForm {

    private final ActionBinder actionBinder = new ActionBinder(this);

    public PopupHostPanel() {
        this(new BorderLayout());
    }

    public PopupHostPanel(LayoutManager layout) {
        super(layout);
    }

    public ActionBinder getActionBinder() {
        return actionBinder;
    }

    /** The panel's size; its preferred size before it is laid out. */
    @Override
    public Dimension getFormSize() {
        Dimension size = getSize();
        return size.width > 0 && size.height > 0 ? size : getPreferredSize();
    }
}
