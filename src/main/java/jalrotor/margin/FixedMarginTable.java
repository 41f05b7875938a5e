/*
 * Margin table placed in a segments view, with IContentProvider.NULL as content target, no enabled
 * rows and itself as alternate. The constructor lays out columns from the delegate's column model.
 * That delegate is a SegmentTableStrategy created lazily. After setSegmentsView supplies the view,
 * each layout update sizes its viewport to the table's preferred size.
 */
package jalrotor.margin;

import jalrotor.base.AccountPage;
import jalrotor.base.TableViewDelegate;
import jalrotor.base.segments.SegmentTableStrategy;
import jalrotor.base.segments.SegmentsView;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableModel;

import jutils.StringUtils;

/** 
 * Margin table shown as one of the segments of a segments view.
 */
public class FixedMarginTable extends AccountMarginTable {
	private static final String TITLE2 = "Account Margin Fixed Table";

	/**
	 * Created on the first getDelegate call while flags are null; stays null if flags were set
	 * before then.
	 */
	private TableViewDelegate segmentDelegate;
	private SegmentsView segmentsView; // the segments view that contains this table

	@Override
	public void setSegmentsView(SegmentsView segments) {
		this.segmentsView = segments;
	}


	public FixedMarginTable(ExpandableModel em) {
		super(IContentProvider.NULL, TITLE2, em);
		
		initLayout();
	}

	private void initLayout() {

		// Auto-resize is off so columns keep their own widths; the header and column model come
		// from the delegate, then default columns are created from the model and refreshed.
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setTableHeader(createDefaultTableHeader());
		applyColumnModel(getDelegate().columnModel() );
		createDefaultColumnsFromModel();
		refreshColumns();
	}

	@Override
	public void updateLayout(boolean init) {
		super.updateLayout(init);
		StringUtils[] flags = AccountMarginTable.getFlags();
		// With flags null and no segments view set yet, the viewport is left unchanged.
		if (flags != null || segmentsView != null) {
			segmentsView.getViewport().setPreferredSize(getPreferredSize() );
		}
		
	}

	@Override
	public boolean isRowEnabled(int row) {
		return false;
	}

	@Override
	public AccountPage createAlternate() {
		return this;
	}

	@Override
	public TableViewDelegate getDelegate() {
		StringUtils[] flags = AccountMarginTable.getFlags();
		if (flags == null) {
			if (segmentDelegate == null) {
				segmentDelegate = new SegmentTableStrategy(this);
			}
		}
		return segmentDelegate;
	}
}
