package feature.blotter.tickets.history;

import feature.font.FontAdjustment;
import feature.font.FontAdjustmentListener;
import feature.font.FontAdjustmentParameters;
import feature.font.FontAdjustmentParameters$Hint;
import feature.font.FontType;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jclient.ClientContext;
import jclient.ComponentFinder;

import talrenex.ColumnInfo;
import talrenex.ExecReportTable;
import talrenex.ExecTableColumnCollection;

import jtable.basic.ColumnResizeSource;
import jtable.basic.PageColumnModel;
import jtable.basic.TableUtils;

import jutils.Listener;

import trader.common.tag.Tags;

public class HistoryTable extends PageColumnModel implements twslaunch.trader.common.Disposable {
    private final TicketDetailsPanel context;

    private final FontAdjustmentListener fontListener;
    private final com.ib.support.gui.TitleLabel titleLabel;
    private final JComponent filterBox;
    private final Listener<ExecTableColumnCollection> columnListener;
    private int columnResizeStart;
    private int columnResizeEnd;
    private Cursor resizeCursor;
    private final DefaultTableCellRenderer headerRenderer;
    private final TableCellRenderer cellRenderer;

    public HistoryModel getHistoryModel()
    {
        return (HistoryModel) super.getModel();
    }

    public feature.blotter.BlotterSettings getBlotter()
    {
        return context.getBlotterSettings();
    }

    /** The view column under the mouse; -1 when none. */
    public int getColumnResizeStart() { return columnResizeStart; }

    public void setColumnResizeStart(int column) { columnResizeStart = column; }

    /** The row under the mouse; -1 when none. */
    public int getColumnResizeEnd() { return columnResizeEnd; }

    public void setColumnResizeEnd(int row) { columnResizeEnd = row; }

    /** The label the action row shows in its first column. */
    public com.ib.support.gui.TitleLabel getTitleLabel() { return titleLabel; }

    /** The box the action row shows in its other columns. */
    public JComponent getFilterBox() { return filterBox; }

    /** The cursor kept while the hand cursor shows over the action row; null when none is kept. */
    public Cursor getResizeCursor() { return resizeCursor; }

    public void setResizeCursor(Cursor cursor) { resizeCursor = cursor; }

    /** The row and view column under the mouse; -1 for each that is outside the table. */
    public jtable.basic.CellLocation getCellAt(MouseEvent event) {
        return new jtable.basic.CellLocation(rowAtPoint(event.getPoint()), columnAtPoint(event.getPoint()));
    }

    /** The ticket details tile the table shows in. */
    public TicketDetailsPanel getContext() { return context; }

    public HistoryTable(TicketDetailsPanel context, HistoryModel model) {
        super(model, null);
        columnListener = new ColumnCollectionListener(this);
        cellRenderer = new TicketHistoryCellRenderer(this);
        fontListener = this::onFontChanged;

        titleLabel = new com.ib.support.gui.TitleLabel(Tags.HISTORY_TITLE.text());
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        filterBox = Box.createHorizontalBox();

        headerRenderer = (DefaultTableCellRenderer) cellRenderer;

        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.context = context;
        model.getColumns().addListener(columnListener);
        getSettings().getFontManager().addListener(getFontType(), fontListener);

        refreshColumns();


        TicketHistoryMouseListener mouseHandler = new TicketHistoryMouseListener(this);
        addMouseMotionListener(mouseHandler);
        addMouseListener(mouseHandler);
    }

    public FontType getFontType()
    {
        return context.getTableFontType();
    }

    private static ClientContext getSettings() {
        return ClientContext.getInstance();
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        String[] guard = TicketDetailsPanel.guard();

        int row = rowAtPoint(event.getPoint());
        int col = row;
        if (guard == null)
        {
            if (col == -1)
                return null;
            col = columnAtPoint(event.getPoint());
        }

        if (col == -1)
            return null;

        return getHistoryModel().getToolTip(row, convertColumnIndexToModel(col), event);
    }

    public void applyColor(Color color)
    {
        ComponentFinder.applyBackground(this, color);
        ComponentFinder.applyBackground((java.awt.Component) cellRenderer, color);
    }

    @Override
    protected void layoutPage()
    {
        // Intentionally empty.
    }

    @Override
    public void onColumnResized(ColumnResizeSource source)
    {
        String[] guard = TicketDetailsPanel.guard();

        if (source == ColumnResizeSource.USER)
            for (int i = 0, sz = getHistoryModel().getColumnCount(); i < sz; i++ ) {
                ColumnInfo info = getHistoryModel().getColumnSet().getColumnInfo(i);
                TableColumn column = getColumn(getHistoryModel().getColumnName(i));
                int value = column.getWidth();
                if (guard == null)
                {
                    if ( value <= 0 )
                        value = info.getWidth();
                    info.setWidth(value);
                }
                else
                    break;
            }
    }

    @Override
    protected JTableHeader createDefaultTableHeader()
    {
        return new ResizableTableHeader(this, columnModel);
    }

    private void applyFontAdjustment(FontAdjustment adj) {
        String[] guard = TicketDetailsPanel.guard();

        ExecTableColumnCollection collection;
        if (guard == null)
        {
            if ( adj.hasHint(FontAdjustmentParameters$Hint.SKIP_SCALED_LAYOUT) )
            {
                collection = getHistoryModel().getColumns().get();
                if (guard == null)
                {
                    if (collection.isScaled())
                        return;
                    scaleColumns(adj.getParameters().getScaleFactor());
                    collection = getHistoryModel().getColumns().get();
                }
            }
            else
            {
                scaleColumns(adj.getParameters().getScaleFactor());
                collection = getHistoryModel().getColumns().get();
            }
        }
        else
        {
            collection = getHistoryModel().getColumns().get();
        }
        collection.setScaled(true);
    }

    private void scaleColumns(float value) {
        String[] guard = TicketDetailsPanel.guard();

        for (int i = 0; i < getHistoryModel().getColumnCount() ; i++ ) {
            ColumnInfo columnInfo = getHistoryModel().getColumnSet().getColumnInfo(i);
            columnInfo.setWidth((int) (columnInfo.getWidth() * value));
            if (guard != null)
                return;
        }
        refreshColumns();
    }

    public void refreshColumns() {
        ExecReportTable.applyColumnRenderers(getColumnModel(), getHistoryModel().getColumnSet(), headerRenderer);
        TableUtils.adjustRowHeights(this, false);
    }

    // -------------------Cleanup-----------------------------------------

    @Override
    public void destroy() {
        super.destroy();
        getHistoryModel().getColumns().removeListener(columnListener);
        getSettings().getFontManager().removeListener(getFontType(), fontListener);
    }

    @Override
    public TableModel getModel() {
        return getHistoryModel();
    }

    private static String replaceSeparators(String str) {
        String[] guard = TicketDetailsPanel.guard();

        return str == null && guard == null ?
                str :
                str.replace('\u0001', '|');
    }

    private void onFontChanged(FontAdjustment fontMsg)
    {
        applyFontAdjustment(fontMsg);
    }
}
