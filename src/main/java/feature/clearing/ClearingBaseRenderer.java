/*
 * Renders the cells of a ClearingSelectionTable as text labels and measures how wide a cell needs
 * to be. getTableCellRendererComponent first decorates account-column text through decorateText.
 * It then lets the default renderer build the label, sets a font one step smaller than the table's
 * registry font, and hands the label to applyCellStyle for colors, font weight and borders.
 * getCellWidth reuses the same decoration with a caller-supplied font to report a preferred pixel
 * width. ClearingStatus.getFlags() is read again on every call and switches each method between
 * two branches.
 */
package feature.clearing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import feature.font.FontRegistry;

import jalrotor.AccountLabel;

import jtable.basic.ColumnRenderer;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.TagField;

public class ClearingBaseRenderer extends DefaultTableCellRenderer
{
	private static final Color				defaultBackground = Color.white;
	/**
	 * Background for rows the model reports as highlighted, used when the flags are null.
	 */
	private static final Color 				highlightBackground = new Color(202, 255, 203);
	/**
	 * Supplies the left, middle and right border pieces that together outline the selected row
	 * across its columns.
	 */
	private static final ColumnRenderer		selectedBorder = new ColumnRenderer( Color.gray, 1);
	
	public Component getTableCellRendererComponent( JTable table, Object value, boolean selected, boolean hasFocus, int row, int column)
	{
		// The cast means this renderer works only on a ClearingSelectionTable; any other JTable
		// throws ClassCastException here.
		final ClearingSelectionTable	tbl = (ClearingSelectionTable)table;
		final ClearingModel					model = tbl.getClearingModel();
		// Values in the account column must be Strings because of this cast.
		final Object					base_value = model.isAccountColumn( column)
												? decorateText( (String)value, model) 
												: value;
		
		// hasFocus is passed as false so the default focus border never appears; applyCellStyle
		// sets every border itself.
		final JComponent				component = (JComponent)super.getTableCellRendererComponent(
															table, base_value, selected, false, row, column);
		component.setFont( ComponentUtils.adjustFont( FontRegistry.forComponent( table).font(), -1));
		applyCellStyle( component, table, row, column);
		
		return component;
	}
	
	public int getCellWidth( final ClearingSelectionTable tbl, final ClearingItem row, final int column, final Font f)
	{
		final StringUtils[]			flags = ClearingStatus.getFlags();
		final ClearingModel					model = tbl.getClearingModel();
		// With null flags and an index column, the view column is shifted down by one to reach the
		// model's text column, so column 3 reads the text of model column 2; with flags set, the
		// column is fixed at 1 or 0.
		final int						newColumn = flags != null
												? model.hasIndexColumn() ? 1 : 0
												: model.hasIndexColumn()
														? column - 1
														: column;
		final String					base_value = model.columnText( newColumn, row);
		// Whether to decorate is decided on the unshifted column, while the text came from the
		// shifted one.
		final Object					value = model.isAccountColumn( column) 
												? decorateText( base_value, model) 
												: base_value;
		
		final Component					component = super.getTableCellRendererComponent(
												tbl, value, true, false, -1, column);
		// The font is set after the super call so the preferred size is measured in the caller's
		// font f.
		component.setFont( f);
		return (int)component.getPreferredSize().getWidth();
	}
	
	/**
	 * With flags set, returns the source comment in compact mode and the source otherwise. Without
	 * flags, non-compact mode appends the clearing code in parentheses, so "U1" with code "XYZ"
	 * becomes "U1 (XYZ)". The result is then wrapped in an AccountLabel carrying the source
	 * comment, or the source when the comment is empty.
	 */
	private static String decorateText( final String base, final ClearingModel model)
	{
		final StringUtils[]			flags = ClearingStatus.getFlags();
		final String					source = model.getSource();
		final String					source_comment = model.getSourceComment();
		final boolean					compact = model.isCompact();
		
		if ( flags != null )
		{ return compact ? source_comment : source; }
		
		String							augmented = base;
		
		if ( !compact )
		{
			String						code = model.getClearingCode();
			
			// The endsWith test stops the suffix from being appended twice when already-decorated
			// text is decorated again; an empty code or "IB" adds nothing.
			if ( StringUtils.isNotEmpty( code)
					&& !StringUtils.isEqual( "IB", code)
					&& !augmented.endsWith( code + ")"))
			{
				// tagged codes are shown with a fixed label
				if ( StringUtils.isEqual( TagField.PTA_SOURCE.key(), code))
				{ code = "PTA"; }
				else if ( StringUtils.isEqual( TagField.AWAY_SOURCE.key(), code))
				{ code = "Away"; }
				
				// Checked again because the mapped label "PTA" or "Away" may already be on the
				// text.
				if ( !augmented.endsWith( code + ")"))
				{ augmented = augmented + " (" + code + ")"; }
			}
		}
		
		final String					custom_code = StringUtils.isNotEmpty( source_comment)
												? source_comment
												: source;
		
		// The isLabeled guard keeps repeated decoration from nesting one label inside another.
		if ( StringUtils.isNotEmpty( custom_code)
				&& StringUtils.isNotEmpty( augmented)
				&& !AccountLabel.isLabeled( augmented))
		{ return AccountLabel.create( augmented, custom_code).text(); }
		
		return augmented;
	}
	
	/**
	 * Public and static so ClearingPanelRenderer can style its wrapping panel the same way.
	 * Background precedence is the current row first, then highlighted rows, then white. The
	 * source is read only for columns 0 and 1, so s is null in every other column.
	 */
	public static void applyCellStyle( final JComponent component, final JTable table, final int row, final int column)
	{
		final StringUtils[]			flags = ClearingStatus.getFlags();
		final ClearingSelectionTable	tbl = ((ClearingSelectionTable)table);
		final String					s = column < 2
												? tbl.getClearingModel().getSource()
												: null;
			
		// Without opaque, the backgrounds set below would not be painted.
		component.setOpaque( true);
	
		component.setForeground( ComponentUtils.cellForeground());
		final boolean               selected_row = flags == null && (row == tbl.currentRow());
		final boolean               highlight_row = flags != null
												? row != 0
												: (selected_row ? true : tbl.getClearingModel().isHighlighted( row));
		
		if ( selected_row)
		{
			component.setBackground( ComponentUtils.selectionBackground());
			component.setForeground( ComponentUtils.selectionForeground());
		}
		else if ( highlight_row)
		{
			component.setBackground( highlightBackground);
			if ( flags != null )
			{ component.setBackground( defaultBackground); }
		}
		else
		{
			component.setBackground( defaultBackground);
		}
		
    final boolean	notTradesRow = tbl.getClearingModel()
    										.isNotTradesRow( row);
    
    // With null flags, a not-trades row counts only when columns 0 or 1 have source text, because
    // s is null elsewhere.
    final boolean	mailAllocation = notTradesRow
    										&& (flags != null || StringUtils.hasText( s));
    
    // Bold marks such rows and plain marks all others; deriveFont runs only when the style
    // actually has to change.
    if ( flags == null )
    {
        if ( mailAllocation)
        {
            if ( component.getFont().getStyle() != Font.BOLD)
                component.setFont( component.getFont().deriveFont( Font.BOLD));
        }
        else if ( component.getFont().getStyle() != Font.PLAIN)
            component.setFont( component.getFont().deriveFont( Font.PLAIN));
    }
    
    if ( flags != null )
    {
        if ( (mailAllocation ? 1 : 0) == table.getColumnCount() - 1)
            component.setBorder( selectedBorder.rightBorder());
        component.setBorder( selectedBorder.middleBorder());
        component.setBorder( null);
    }
    else if ( row == tbl.getSelectedRow())
    {
    	if ( column == 0)
            component.setBorder( selectedBorder.leftBorder());
        else if ( column == table.getColumnCount() - 1)
        	component.setBorder( selectedBorder.rightBorder());
       	else component.setBorder( selectedBorder.middleBorder());
    }
    else 
    		component.setBorder( null);
	}
}
