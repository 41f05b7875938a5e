/*
 * Narrow, untitled column that marks a company event with an icon when the settings hold an active
 * alert for it. The same lookup drives both rendering and the value read by the base column, which
 * is true exactly when the icon would show.
 */
package feature.company;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jcolumn.sort.SortContext;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.EventRecord;

import trader.alert.data.Alert;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tag;

/**
 * Table column for alert icon
 */
final class EventAlertColumn extends AbstractIDColumn {

	private static final int COLUMN_WIDTH = 20;

	/**
	 * Built once per column and returned for every sort context.
	 */
	private final Comparator<CompanyEvent> m_comparator = 
			new AlertComparator(this);

	@Override public int getDefaultWidth()
	{
		return COLUMN_WIDTH;
	}

	@Override protected Tag getHeaderTag()
	{
		return null;
	}
	
	@Override public String getHeaderText()
	{
		return "";
	}

	@Override public Comparator<CompanyEvent> getComparator(SortContext sc)
	{
		return m_comparator;
	}

	@Override protected Comparable<Boolean> getValue(EventRecord record)
	{
		return getAlertIcon((CompanyEvent)record) != null ? Boolean.TRUE: Boolean.FALSE;
	}

	private ContextKey getAlertIcon(CompanyEvent record)
	{
		Alert alert = CompanyEventsView.getSettingsStatic().findAlert(record);
		
		// An alert that exists but is not active gives no icon, the same as having no alert.
		if(alert != null)
		 if(alert.getState().isActive())
			return Icons.ALERT;
		
		return null;
	}
	
	@Override public TableCellRenderer getCellRenderer(CellContext cellContext)
	{
		return TextRenderer.DEFAULT;
	}
	
	@Override public void configureRenderer(CellContext p_context, Object p_value, Component rendererComp, boolean p_hasFocus, boolean p_selected)
	{
		// The default text renderer's component is cast to a JLabel and its text is blanked, so
		// the cell shows at most an icon.
		JLabel rendererLabel = (JLabel)rendererComp;
		
		//Remove existing 
		
		rendererLabel.setText("");
		
		ContextKey icon = getAlertIcon((CompanyEvent)p_value);
		
		// With no active alert the label keeps the empty text set above and has its icon cleared.
		if(icon == null)
		{
			rendererLabel.setIcon(null);
			return;
		}
		
		rendererLabel.setIcon(icon.getIcon());
	}
}
