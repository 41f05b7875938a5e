/*
 * Lays out the funds table as a fixed table that never auto-resizes. It calls the protected
 * constructor with a null content provider and its own name, then builds its header and columns
 * from the column model of a SegmentTableStrategy created over itself. It keeps the attached
 * scroll pane's viewport at the table's preferred size, counts no column as a visible field, and
 * serves as its own sub-table.
 */
package jalrotor.trading;

import jalrotor.base.AccountPage;
import jalrotor.base.TableViewDelegate;
import jalrotor.base.segments.SegmentTableStrategy;
import jalrotor.base.segments.SegmentScrollPane;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableModel;

public class AvailableFundsFixedTable extends AvailableFundsTable {
    private static final String FIXED_TABLE_NAME = "Available Funds Fixed Table";
    /**
     * Created by getSegmentHandler on the first call made while the shared state flags are null,
     * then reused.
     */
    private TableViewDelegate segmentHandler;
    private SegmentScrollPane scrollPane;

    @Override
    public void setScrollPane(SegmentScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    public AvailableFundsFixedTable(ExpandableModel model) {
        super(IContentProvider.NULL, FIXED_TABLE_NAME, model);

        // Runs inside the constructor, so the segment handler is created here, during
        // construction, through getSegmentHandler.
        initLayout();
    }

    private void initLayout() {
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        final JTableHeader tableHeader = createDefaultTableHeader();
        setTableHeader(tableHeader);
        
        // The column model is installed before the columns are rebuilt from the model;
        // refreshLayout then applies both.
        applyColumnModel(getSegmentHandler().getColumnModel());

        createDefaultColumnsFromModel();
        refreshLayout();
    }
    
    @Override
    public void updateScrollSize(boolean b) {
        super.updateScrollSize(b);
        
        String[] stateFlag = AvailableFundsTable.getStateFlags();

        // With no flags set and no scroll pane attached yet, only the superclass update happens.
        if (stateFlag == null) {
            if (scrollPane == null) {
                return;
            }
        }
        
        // Without auto-resize the viewport would not follow the table, so its preferred size is
        // copied from the table's.
        scrollPane.getViewport().setPreferredSize(getPreferredSize());
    }

    @Override
    public boolean isFieldVisible(int column) {
        return false;
    }

    @Override
    public AccountPage createSubTable() {
        return this;
    }

    @Override
    public TableViewDelegate getSegmentHandler() {
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        if (stateFlag == null && segmentHandler == null) {
            segmentHandler = new SegmentTableStrategy(this);
        }

        return segmentHandler;
    }

}
