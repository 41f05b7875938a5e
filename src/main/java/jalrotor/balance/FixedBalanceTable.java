/*
 * Fixed-column part of a segmented balance table, built over an expandable view with the NULL
 * content provider. Its setup turns off auto-resize, adds a header, attaches the footer's segments
 * scroll pane and builds columns from the model; each layout update then sizes that pane's
 * viewport to this table's preferred size.
 */
package jalrotor.balance;

import jalrotor.base.AccountPage;
import jalrotor.base.TableViewDelegate;
import jalrotor.base.segments.SegmentedTableDelegate;
import jalrotor.base.segments.SegmentsScrollPane;

import javax.swing.JTable;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableTableView;

/**
 * The fixed column portion of a segmented BalanceTable.
 */
public class FixedBalanceTable extends BalanceTable {
    private static final String TITLE_FIXED = "Account Balance Fixed Table";
    private TableViewDelegate fixedModel;
    private SegmentsScrollPane segmentsView;

    @Override
    public void setSegmentsView(SegmentsScrollPane segmentsView) {
        this.segmentsView = segmentsView;
    }
    
    public FixedBalanceTable(ExpandableTableView aModel) {
        super(IContentProvider.NULL, TITLE_FIXED, aModel);
        // Runs after the superclass constructor, so the model and footer exist when the segments
        // view is fetched.
        initLayout();
    }

    private void initLayout() {
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The header and segments view are set before the columns are created and refreshed.
        setTableHeader(createDefaultTableHeader());
        setSegmentsView((SegmentsScrollPane) getFooterModel().getSegmentsView());
        createDefaultColumnsFromModel();
        refreshColumns();
    }

    @Override
    public void updateLayout(boolean resize) {
    	super.updateLayout(resize);
        // True whenever the mode is nonzero or a segments view is set; the viewport then follows
        // this table's preferred size.
        if (BalanceTable.getTooltipOffset() != 0 || segmentsView != null) {
        	segmentsView.getViewport().setPreferredSize(getPreferredSize());
        }
    }

    @Override
    public boolean isRowSelectable(int row) {
        return false;
    }

    @Override
    public AccountPage createAlternate() {
        // Returns itself, so no further footer table is created from the fixed part.
        return this;
    }

    @Override
    public TableViewDelegate getDelegate() {
    	int jfixOutEnabled = BalanceTable.getMode();
        // The segmented delegate is built once on the first call with a nonzero mode; with mode
        // zero it stays null.
        if (jfixOutEnabled != 0 &&  fixedModel == null) {
        	fixedModel = new SegmentedTableDelegate(this);
        }
        return fixedModel;
    }

}
