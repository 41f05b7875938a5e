package jalrotor;

import feature.font.FontType;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jclient.ClientContext;

import belvalio.IContentProvider;

import jtable.basic.ColumnLayout2;
import jtable.basic.CustomTableHeader;
import jtable.basic.IColumn;

/**
 * A table of the account window (market value, portfolio). M is its model and L the layout of its
 * columns. The table keeps its column widths under its settings key, tells subclasses when the
 * user moves a column, right-clicks or double-clicks, and can be switched to unsortable.
 */
public abstract class AccountTable<M extends TableModel, L> extends jtable.basic.BaseTable {

    private static final String WIDTHS = "widths";

    private final IContentProvider contentProvider;
    private final String settingsKey;
    private final int[] noDitherColumns;
    private final TableColumnModelListener moveListener = new ColumnMoveListener();
    private final MouseAdapter mouseListener = new TableMouseListener();
    private volatile boolean sortable = true;

    /**
     * @param noDitherColumns model indexes of the columns whose cells are not shaded on alternate
     *                        rows; null for none
     */
    protected AccountTable(M model, TableColumnModel columnModel, IContentProvider contentProvider,
                           String settingsKey, int[] noDitherColumns) {
        super(model, columnModel);
        this.contentProvider = contentProvider;
        this.settingsKey = settingsKey == null ? getClass().getSimpleName() : settingsKey;
        this.noDitherColumns = noDitherColumns == null ? new int[0] : noDitherColumns.clone();
        getColumnModel().addColumnModelListener(moveListener);
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);
    }

    /** The session the table belongs to. */
    protected static ClientContext control() {
        return ClientContext.getInstance();
    }

    /** The table's model, as its own type. */
    public abstract M portfolioTableModel();

    /** The layout of the table's columns. */
    public abstract L tableLayout();

    public IContentProvider getContentProvider() {
        return contentProvider;
    }

    public String getSettingsKey() {
        return settingsKey;
    }

    /** Whether the column's cells are shaded on alternate rows. */
    public boolean isDithered(int modelColumn) {
        for (int c : noDitherColumns) {
            if (c == modelColumn) {
                return false;
            }
        }
        return true;
    }

    /** The font the table is shown in. */
    protected FontType getFontType() {
        return FontType.ACCOUNT_FRAME;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return createTableHeader();
    }

    protected CustomTableHeader createTableHeader() {
        return new CustomTableHeader(getColumnModel());
    }

    /** Builds the columns of the table from the layout's columns, in its order. */
    public void setColumns(ColumnLayout2 columns) {
        TableColumnModel model = getColumnModel();
        model.removeColumnModelListener(moveListener);
        while (model.getColumnCount() > 0) {
            model.removeColumn(model.getColumn(0));
        }
        int index = 0;
        for (IColumn<?, ?> column : columns) {
            TableColumn tc = new TableColumn(index++, column.getPreferredWidth());
            tc.setHeaderValue(column.getHeaderText());
            tc.setIdentifier(column);
            model.addColumn(tc);
        }
        model.addColumnModelListener(moveListener);
    }

    /**
     * Told that the user moved a column to the view index; the column is null when no column
     * ended up there. Returns whether a column moved.
     */
    public boolean onColumnMove(int viewIndex, TableColumn column, MouseEvent event) {
        return column != null;
    }

    /** Told of a popup trigger (e.g. a right click) on the table. */
    protected void onPopupTrigger(MouseEvent e) {
    }

    /** Told of a double click with the left button on the table. */
    protected void onLeftMouseDblClicked(MouseEvent e) {
    }

    /** Lets the table show tooltips for the cell under the mouse. */
    public void prepareToolTip() {
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /** The bounds of the whole row in the table. */
    public Rectangle rowRect(int row) {
        Rectangle first = getCellRect(row, 0, true);
        int last = getColumnCount() - 1;
        return last <= 0 ? first : first.union(getCellRect(row, last, true));
    }

    /** Keeps the widths of the columns, by model index, with the user's settings. */
    public void scrapeSettings() {
        TableColumnModel model = getColumnModel();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn c = model.getColumn(i);
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(c.getModelIndex()).append(':').append(c.getWidth());
        }
        store().put(WIDTHS, sb.toString());
    }

    /** Gives the columns the widths the user left them at. */
    public void applySettings() {
        String saved = store().get(WIDTHS, "");
        if (saved.isEmpty()) {
            return;
        }
        TableColumnModel model = getColumnModel();
        for (String entry : saved.split(",")) {
            int colon = entry.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            try {
                int modelIndex = Integer.parseInt(entry.substring(0, colon));
                int width = Integer.parseInt(entry.substring(colon + 1));
                for (int i = 0; i < model.getColumnCount(); i++) {
                    TableColumn c = model.getColumn(i);
                    if (c.getModelIndex() == modelIndex) {
                        c.setPreferredWidth(width);
                        c.setWidth(width);
                    }
                }
            } catch (NumberFormatException e) {
                // an entry not written by scrapeSettings is skipped
            }
        }
    }

    /** Sets the height of the rows, at least one pixel. */
    public void applyRowHeight(int height) {
        setRowHeight(Math.max(1, height));
    }

    /** Shows or hides the lines between the cells. */
    public void setGridEnabled(boolean enabled) {
        setShowGrid(enabled);
        setIntercellSpacing(enabled ? new java.awt.Dimension(1, 1) : new java.awt.Dimension(0, 0));
    }

    /** Redraws the header, whose renderer marks the column the rows are sorted by. */
    public void refreshSortIndicator() {
        if (getTableHeader() != null) {
            getTableHeader().repaint();
        }
    }

    /** The key of the look the table's menus take: the table's settings key. */
    public String themeKey() {
        return settingsKey;
    }

    /** The frame the table is shown in; null while it is not in one. */
    public java.awt.Frame getFrame() {
        java.awt.Window w = SwingUtilities.getWindowAncestor(this);
        while (w != null && !(w instanceof java.awt.Frame)) {
            w = w.getOwner();
        }
        return (java.awt.Frame) w;
    }

    /** The section page the table is shown in; null until the page binds it. */
    private jalrotor.base.AccountPageBase<?> sectionPage;

    /** Binds the table to the section page that shows it. */
    public void baseSection(jalrotor.base.AccountPageBase<?> page) {
        sectionPage = page;
    }

    public jalrotor.base.AccountPageBase<?> sectionPage() {
        return sectionPage;
    }

    /** Stops following the column model and the mouse. */
    public void destroy() {
        getColumnModel().removeColumnModelListener(moveListener);
        removeMouseListener(mouseListener);
        removeMouseMotionListener(mouseListener);
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }

    /** The account column under the mouse; null elsewhere. */
    private AccountColumn columnAt(MouseEvent e) {
        int view = columnAtPoint(e.getPoint());
        if (view < 0) {
            return null;
        }
        Object id = getColumnModel().getColumn(view).getIdentifier();
        return id instanceof AccountColumn ? (AccountColumn) id : null;
    }

    private jtable.basic.CellContext<?> cellContext() {
        return getModel() instanceof jtable.basic.CellContext ? (jtable.basic.CellContext<?>) getModel() : null;
    }

    private Preferences store() {
        return Preferences.userNodeForPackage(AccountTable.class).node("tables")
                .node(settingsKey.replace('/', '_'));
    }

    private final class ColumnMoveListener implements TableColumnModelListener {
        @Override
        public void columnMoved(TableColumnModelEvent e) {
            if (e.getFromIndex() == e.getToIndex()) {
                return;
            }
            int to = e.getToIndex();
            TableColumnModel model = getColumnModel();
            onColumnMove(to, to >= 0 && to < model.getColumnCount() ? model.getColumn(to) : null, null);
        }

        @Override
        public void columnAdded(TableColumnModelEvent e) {
        }

        @Override
        public void columnRemoved(TableColumnModelEvent e) {
        }

        @Override
        public void columnMarginChanged(ChangeEvent e) {
            // the columns learn the width their cells are drawn in
            TableColumnModel model = getColumnModel();
            for (int i = 0; i < model.getColumnCount(); i++) {
                TableColumn c = model.getColumn(i);
                if (c.getIdentifier() instanceof AccountColumn) {
                    ((AccountColumn) c.getIdentifier()).setCellWidth(c.getWidth());
                }
            }
        }

        @Override
        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    }

    private final class TableMouseListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger()) {
                onPopupTrigger(e);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                onPopupTrigger(e);
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                onLeftMouseDblClicked(e);
            } else if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e)) {
                AccountColumn column = columnAt(e);
                if (column != null) {
                    column.onCellClick(AccountTable.this, cellContext(), rowObjectAt(rowAtPoint(e.getPoint())), e);
                }
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            AccountColumn column = columnAt(e);
            if (column != null) {
                column.onTableMouse(AccountTable.this, e);
                column.onCellHover(cellContext(), rowObjectAt(rowAtPoint(e.getPoint())), e);
            }
        }
    }
}
