/*
 * Swing table of company calendar events that forwards mouse moves to its model, shows a tooltip
 * created on first use and cached, and keeps its selection across re-sorts. Sorting saves the
 * selected events, resorts the model's record list, marks every row updated, then selects the same
 * events again by looking them up in the new order. The selection helpers map events to rows
 * through the record list's indexOf, so view rows are used directly as record indexes. The sort
 * support created in the constructor is released in destroy, after the parent's cleanup.
 */
package feature.company;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JToolTip;

import jcolumn.sort.Sortable;
import jcolumn.sort.SortableList;
import jcolumn.sort.SortPanelFactory;

import belvalio.IContentProvider;

import jtable.basic.CustomTableHeader;

import feature.company.events.data.CompanyEvent;

import trader.common.ui.ProfilableJtsTable;

import twslaunch.trader.common.Disposable;

import feature.ui.ESGDisplayConfig;

public class CompanyEventTable extends ProfilableJtsTable implements Sortable {

	private final static String TITLE = "Company calendar";

	/**
	 * Handle returned by the sort panel factory, kept so that destroy can release it.
	 */
	private final Disposable m_sortSupport;
	
	protected ESGDisplayConfig m_toolTip;
	
	private CompanyEventsTable<CompanyEvent> model()
	{
		return (CompanyEventsTable<CompanyEvent>) super.getModel();
	}
	
	public CompanyEventTable(CompanyEventsTable<CompanyEvent> model, IContentProvider p)
	{
		super(model, model.getColumnModel(), p, TITLE, model.getColumnSizes());
		// Rows are four pixels taller than the default, which also scales the height set by
		// setVisibleRows.
		setRowHeight(getRowHeight() + 4);
		m_sortSupport = SortPanelFactory.create(this);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		addMouseMotionListener(new MouseMotionAdapter(){
			@Override public void mouseMoved(MouseEvent e)
			{
				onMouseMoved(e);
			}});
	}

	@Override protected CustomTableHeader createTableHeader()
	{
		return new EventTableHeader(this);
	}
	
	private void onMouseMoved(MouseEvent event)
	{
		// Points outside any row or column give -1 and are ignored. The column is translated to
		// model order, but the row is passed in view order.
		int row = rowAtPoint(event.getPoint());
		
		if(row == -1  )
			return;
		
		int column = convertColumnIndexToModel(columnAtPoint(event.getPoint()));
		
		if(column == -1)
			return;
		
		model().dispatchMouse(this, row, column, event);
	}
	
	@Override public Point getToolTipLocation(MouseEvent pt)
	{
		// A null location lets Swing place the tooltip itself. Null is returned when there is no
		// tooltip text and while the cached tooltip is already showing.
		if(getToolTipText(pt) == null)
				return null;
		
		if(m_toolTip == null)
			return pt.getPoint();
		
		if(m_toolTip.isShowing())
			return null;
		
		return pt.getPoint();
	}

	@Override public JToolTip createToolTip()
	{
		if(m_toolTip == null)
			m_toolTip = new EventToolTip(this, this, ESGDisplayConfig.DEFAULT_POLICY, this);
		
		return m_toolTip;
	}
	
	public CompanyEvent[] getSelectedEvents()
	{
		int[] selectedRows = getSelectedRows();
		
		List<CompanyEvent> selectedEvents = new ArrayList<CompanyEvent>();
		
		for(int i = 0; i < selectedRows.length; i ++)
		{
			// Selected rows that the model does not treat as event rows are skipped, so the result
			// can be shorter than the selection.
			if(!model().isEventRow(selectedRows[i]))
				continue;

			selectedEvents.add(model().getRecords().get(selectedRows[i]));
		}
		
		return selectedEvents.toArray(new CompanyEvent[selectedEvents.size()]);
	}

	@Override public void sort()
	{
		// Events are saved before resorting because row indices change; they are selected again
		// afterwards by object lookup.
		CompanyEvent[] selectedEvents = getSelectedEvents();
		
		((SortableList) model().getRecords()).resort();
		if (model().getRowCount() > 0)
			model().fireTableRowsUpdated(0, model().getRowCount() - 1);
		
		if(selectedEvents.length <= 0)
			return;
		
		clearSelection();
		
		for(CompanyEvent event: selectedEvents)
			addSelected(event);	
	}
	
	/** Sizes the visible part of the table to the given number of rows. */
	public void setVisibleRows(int rows)
	{
		// The width stays the same and the height becomes rows times the current row height; for
		// example, 5 rows at 24 pixels give 120.
		setPreferredScrollableViewportSize(new java.awt.Dimension(getPreferredScrollableViewportSize().width, rows * getRowHeight()));
	}

	public void setSelected(CompanyEvent cEvent)
	{
		int selectedIndex = model().getRecords().indexOf(cEvent);
		
		// Events no longer in the record list are ignored.
		if(selectedIndex == -1) 
			return;
		
		setRowSelectionInterval(selectedIndex, selectedIndex);
	}
	
	public void addSelected(CompanyEvent cEvent)
	{
		int selectedIndex = model ().getRecords().indexOf(cEvent);
		
		if(selectedIndex == -1) 
			return;
		
		addRowSelectionInterval(selectedIndex, selectedIndex);
	}

	@Override public void destroy()
	{
		super.destroy();
		m_sortSupport.destroy();
	}
}
