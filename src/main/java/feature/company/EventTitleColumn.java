/*
 * Event title column that draws every event through one shared three-panel row renderer. The first
 * panel holds the title, the second a details icon when details exist, and the third a link label
 * when a link exists. Mouse handling is passed to the same renderer, which reports whether a point
 * falls on a panel. The tooltip shows the event details only over the second panel, and hovering
 * switches between the hand and default cursors. The title also serves as the column's value.
 */
package feature.company;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jcolumn.sort.SortContext;

import jtable.basic.CellContext;
import jtable.basic.TableView;

import jutils.StringUtils;

import veldaren.html.HtmlPaneFactory;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.EventDescription;
import feature.company.events.data.EventRecord;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class EventTitleColumn extends AbstractIDColumn {

	private static final int COLUMN_WIDTH = 400;

	private final Comparator<CompanyEvent> m_comparator = 
			new EventNameComparator(this);
	
	@Override public int getDefaultWidth()
	{
		return COLUMN_WIDTH;
	}

	@Override protected Tag getHeaderTag()
	{
		return Tags.EVENT;
	}


	@Override protected Comparable<String> getValue(EventRecord record)
	{
		return getName((CompanyEvent)record);
	}
	
	private String getName(CompanyEvent record)
	{
		return record.getDescription().getTitle();	
	}
	
	@Override public Comparator<CompanyEvent> getComparator(SortContext sc)
	{
		return m_comparator;
	}

	@Override public TableCellRenderer getCellRenderer(CellContext cellContext)
	{
		// Every cell uses the same shared renderer instance, so configureRenderer fills its panels
		// separately for each cell.
		return getRenderer();
	}
	
	@Override public String getCellToolTip(CellContext cellContext, Object value, MouseEvent e)
	{
		CompanyRowRenderer renderer = getRenderer();
		
		// A tooltip appears only when the pointer is over the second panel, where the details icon
		// is drawn; elsewhere null means no tooltip.
		if(renderer.hitsSecondPanel(cellContext, value, e, this))
		{
			CompanyEvent record = (CompanyEvent)value;
			
			return record.getDescription().getDetails();
		}
		
		return null;
	}
	
	private CompanyRowRenderer getRenderer()
	{
		return CompanyRowRenderer.DEFAULT_RENDERER;
	}
	
	@Override public void onMouseClicked(CellContext p_context, Object p_value, MouseEvent e)
	{
		CompanyRowRenderer renderer = getRenderer();
		
		renderer.handleMouseClick(p_context, p_value, e, this);
	}
	
	@Override public void onMouseHover(TableView table, CellContext cellContext, Object value, MouseEvent mouseEvent)
	{
		CompanyRowRenderer renderer = getRenderer();
		
		// The renderer's answer for this point selects the hand cursor; a false answer restores
		// the default cursor.
		if(renderer.handleMousePress(cellContext, value, mouseEvent, this))
			table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		else
			table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	@Override public void onMouseExit(TableView table, CellContext cellContext, Object value, MouseEvent mouseEvent)
	{
		// Resets the cursor so that a hand cursor set on hover does not remain after the pointer
		// leaves the cell.
		table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	@Override public void configureRenderer(CellContext p_context, Object p_value, Component rendererComp, boolean p_hasFocus, boolean p_selected)
	{
		CompanyRowRenderer renderer = (CompanyRowRenderer)rendererComp;
		
		CompanyEvent record = (CompanyEvent)p_value;
		
		EventDescription description = record.getDescription();
		
		String content = description.getTitle();
		
		// Markup or a style on the description turns the title into HTML; otherwise the label gets
		// plain text.
		if(StringUtils.isNotEmpty(description.getMarkup()))
			content = HtmlPaneFactory.toHtml(content);
		else if(StringUtils.isNotEmpty(description.getStyle()))
			content = HtmlPaneFactory.toHtml(content);
		
		JLabel contentLabel = new JLabel(content);
		
		ComponentUtils.applyLabelStyle((Component) contentLabel);
		
		renderer.getFirstPanel().add(contentLabel);
		
		// The details icon is added only when there is detail text, which matches the second-panel
		// tooltip.
		if(StringUtils.isNotEmpty(description.getDetails()))
		{
			Icon icon = Icons.DETAILS.getIcon();
			
			renderer.getSecondPanel().add(new JLabel(icon));
		}
		
		if(StringUtils.isNotEmpty(description.getLink()))
		{
			// The link label's text comes from the LINK tag, wrapped as HTML and styled like the
			// title.
			JLabel linkLabel = new JLabel(HtmlPaneFactory.toHtml(Tags.LINK.getText()));
			
			ComponentUtils.applyLabelStyle((Component) linkLabel);
			
			renderer.getThirdPanel().add(linkLabel);
		}
	}
}
