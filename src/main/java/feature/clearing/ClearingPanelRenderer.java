/*
 * Extends the base renderer by wrapping its text label in a BorderLayout panel with an icon on the
 * east side. Account-column rows get a CellIcon sized from the font and are restyled through
 * applyCellStyle, but only when icons are enabled, the flags are null and the item matches the
 * client settings. MarkedItem rows get an IconLabel in the label's background color. getCellWidth
 * adds the CellIcon width under the same conditions so measured widths match what is painted.
 */
package feature.clearing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import jclient.ClientContext;

import jcolumn.IconLabel;

import advisor.ui.MarkedItem;

import jutils.StringUtils;

public class ClearingPanelRenderer extends ClearingBaseRenderer
{
	private static ClientContext settings()
	{ return ClientContext.instance(); }

	/**
	 * One panel is shared by every cell and emptied with removeAll before each use, so children
	 * from the previous cell do not pile up.
	 */
	private final JPanel							panel = new JPanel( new BorderLayout());
	
	public ClearingPanelRenderer()
	{ super(); panel.setOpaque( true); }
	
	public Component getTableCellRendererComponent( JTable table, Object value, boolean selected, boolean hasFocus, int row, int column)
	{
		final StringUtils[]			flags = ClearingStatus.getFlags();
		final JComponent				component = (JComponent)super.getTableCellRendererComponent(
															table, value, selected, hasFocus, row, column);
		final ClearingSelectionTable	tbl = (ClearingSelectionTable)table;
		final ClearingModel					model = tbl.getClearingModel();
		final ClearingItem				item = model.getItemAt( row);
		final boolean					show_icon = settings().displaySettings().isShowIcon();
		final boolean					display_icon = flags == null
												&& show_icon
												&& model.isAccountColumn( column)
												&& item != null
												&& item.matches( settings()); 
	
		if ( display_icon)
		{
			// The label's border is cleared because applyCellStyle then puts the border on the
			// panel.
			component.setBorder( null);
			panel.removeAll();
			panel.add( component, BorderLayout.CENTER);
			// The icon follows the label's font size, so a 12-point font asks CellIcon for size
			// 12.
			final int		h = component.getFont().getSize();
			panel.add( CellIcon.getInstance( h), BorderLayout.EAST);
			panel.setBackground( component.getBackground());
			applyCellStyle( panel, table, row, column);
			
			return panel;
		}
		else if ( flags != null ? show_icon : item instanceof MarkedItem)
		{
			// The marker icon is half the font size minus 2, so a 12-point font gives 4.
			int h = component.getFont().getSize() / 2 - 2;
			
			panel.removeAll();
			panel.add( component, BorderLayout.CENTER);
			panel.add( IconLabel.of( h, component.getBackground()), BorderLayout.EAST);
			panel.setForeground( component.getForeground());
			panel.setBackground( component.getBackground());
			
			return panel;
		}
		
		return component;
	}
	
	@Override
	public int getCellWidth( final ClearingSelectionTable tbl, final ClearingItem row, final int column, final Font f)
	{
		final StringUtils[]				flags = ClearingStatus.getFlags();
		final int						base_width = super.getCellWidth( tbl, row, column, f);
		final ClearingModel					model = tbl.getClearingModel();
		final boolean					account_column = model.isAccountColumn( column);
		
		if ( flags != null )
		{ return account_column ? 1 : 0; }
		
		// These conditions mirror display_icon in rendering, so the reported width includes the
		// icon only when the icon is actually drawn.
		final boolean					show_icon = account_column
												&& settings().displaySettings().isShowIcon()
												&& row != null
												&& row.matches( settings());
		final int						w = show_icon
												? CellIcon.iconWidthFor( f.getSize())
												: 0;

		return base_width + w;
	}
}
