/*
 * Builds a popup menu whose items are laid out in a grid read from the model that a subclass
 * supplies through createModel. Each show call clears the menu, sizes the grid in layoutItems and
 * then fills it in addItems. addItems relies on the columns, rows and alternating fields that
 * layoutItems has just written. When the model has more than one row, item rows sit at even grid
 * rows and gray spacer rows sit at the odd ones between them.
 */
package pelbetec.personalization;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.border.EmptyBorder;

import jclient.ApplicationMode;
import jclient.BotUiTarget;

import pelbetec.BasePopupMenu;

import veldaren.layout.CellConstraints;
import veldaren.layout.CellGrid;
import veldaren.layout.LayoutFlags;

import trader.common.ComponentUtils;

import twslaunch.trader.common.Disposable;

public abstract class GridPopupMenu extends BasePopupMenu implements Disposable, BotUiTarget {
    /**
     * This initializer runs while the superclass part is being constructed, so createModel is
     * called before any subclass field initializer or constructor body runs.
     */
    private final MenuItemGrid model = createModel();
    protected abstract MenuItemGrid createModel();
    private int columns;
    private int rows;
    private boolean alternating;

    public GridPopupMenu() {
        super("Classic");
        setBorder(new EmptyBorder(5, 5, 5, 5));
    }

    protected void layoutItems() {
        columns = model.getMaxColumns();
        rows = model.getRowCount();

        // with more than one row, a divider row is placed between item rows
        alternating = rows > 1;
        // Example: a model with 2 rows gives 3 grid rows, with 0 and 2 for items and 1 for the
        // divider.
        if (alternating)
            rows += (rows - 1);

        LayoutFlags flags = new LayoutFlags(0, 0, columns, rows);
        CellGrid grid = flags.getGrid();

        for (int row = 0; row < rows; row++) {
            boolean alternatingRow = alternating && row % 2 != 0;
            if (alternatingRow) {
                grid.setColumnSpan(row, 0, 0);
            } else {
                grid.setColumnSpan(row, 8, 0);
            }
        }

        for (int column= 0; column < model.getMaxColumns(); column++) {
            grid.setRowSpan(column, 0, 0);
        }

        setLayout(flags);
    }

    @Override
    public void show(Component invoker, int x, int y) {
        // Clearing first lets each show rebuild the menu from the model without keeping components
        // added by an earlier show.
        removeAll();
        layoutItems();
        addItems();
        super.show(invoker, x, y);
    }

    protected void addItems() {
        for (int row = 0; row < rows; row++) {
            // In alternating mode an odd grid row gets 1 here, which marks a divider row rather
            // than a column offset.
            int startColumn = (alternating && row % 2 != 0) ? 1 : 0;
            if (startColumn != 0) {
                // divider row: a single gray component spanning all columns
                JComponent c = createSpacer();
                add(c, new CellConstraints(0, columns, row, 1));
                continue;
            }
            for (int column = startColumn; column < columns; column++) {
                // The grid row is halved to get the model row when dividers are interleaved, so
                // grid row 2 reads model row 1.
                JMenuItem item = model.getItem(column, alternating ? row / 2 : row);
                // A row shorter than the widest one returns null past its end, and an empty
                // component then fills that cell.
                Component component = (item != null) ? item : ComponentUtils.emptyComponent();
                add(component, new CellConstraints(column, 1, row, 1));
            }
        }
    }

    @Override
    public ApplicationMode requiredMode() {
        return ApplicationMode.FINANCIAL_DATA;
    }

    @Override
    public void destroy() {
    }

    private JComponent createSpacer() {
        JLabel comp = new FDLabel("");
        comp.setBackground(Color.GRAY);
        comp.setOpaque(true);
        return comp;
    }
}
