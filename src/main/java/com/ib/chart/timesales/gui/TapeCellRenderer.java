/*
 * Renders a status cell from one shared SizedLabel whose text and colours depend on the table's
 * model and on LabelCellRenderer's guard. While the guard is null, a TapeTable model gets text
 * that formatTapeText builds from the bar at the cell, fitted to the table width by measuring
 * candidate strings on a scratch label and shown black on light gray, while a TimeSalesModel gets
 * its status text. With a non-null guard only the TimeSalesModel case sets text. Because the label
 * is shared, colours set by one call carry over into later calls.
 */
package com.ib.chart.timesales.gui;

import com.ib.chart.timesales.TimeSalesModel;

import feature.tape.TapeDirection;
import feature.tape.data.TapeTimeSpan;
import feature.tape.data.TapeBar;
import feature.tape.data.TapeCloseBar;
import feature.tape.ui.TapeTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import cybezo.settings.HtmlEditor;

import ji18n.Language;

import jtable.basic.ColumnLayout2;

import veldaren.plaf.buttons.NavigationDirection;

import jutils.TimeFormat;

import twslaunch.jutils.TimeZoneUtils;

import trader.common.tag.Tags;

/**
 * Renderer for a status cell.  If the model is a tape the cell shows text about
 * the bar in the cell; for a time and sales model it shows the model's status text.
 */
public class TapeCellRenderer implements TableCellRenderer {
    
	public final static TapeCellRenderer INSTANCE = new TapeCellRenderer();

    private static final DateFormat dateFormat      = new TimeFormat( "MM/dd/yyyy");
    private static final DateFormat shortDateFormat = new TimeFormat( "MM/dd");

    private static final DateFormat tradeDateFormat = new TimeFormat( "MM/dd/yyyy"); 
    private static final DateFormat timestampFormat = new TimeFormat( "MM/dd/yyyy HH:mm:ss");

	private final SizedLabel cellLabel = new SizedLabel();     // uses JLabel for this entire cell
    
    // used to measure label sizes
    private final JLabel measureLabel = new JLabel();
    
    static {
        // Only these two formats are moved to DEFAULT_ZONE; tradeDateFormat and timestampFormat
        // keep the zone TimeFormat gives them.
        dateFormat.setTimeZone( TimeZoneUtils.DEFAULT_ZONE);
        shortDateFormat.setTimeZone( TimeZoneUtils.DEFAULT_ZONE);
    }
	
	public TapeCellRenderer() {
		cellLabel.setOpaque( true);    // fill its background
		
		// yellow on red
		cellLabel.setForeground( Color.yellow);
		// Yellow on red are only starting colours: the TapeTable branch overwrites them with black
		// on light gray, and the shared label keeps those colours for later TimeSalesModel cells.
		cellLabel.setBackground( Color.red);
		
		cellLabel.setHorizontalAlignment( SwingConstants.CENTER);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
													boolean isSelected, boolean hasFocus,
													int row, int column) {
	    int[] guard = LabelCellRenderer.getGuard();
		// All text building, including use of the static formats and measureLabel, happens while
		// the table's AWT tree lock is held.
		synchronized( table.getTreeLock() ) {
			if (guard == null) {
				if (table.getModel() instanceof TapeTable ) {
					TapeTable model = (TapeTable)table.getModel();
			        // The bar is looked up by both row and column, and formatTapeText returns an
			        // empty string when it is not a TapeBar.
			        TapeTimeSpan obj = model.getBarAt( row, column);
			        
			        String str = formatTapeText( obj, model.getDirection(), table.getFont(), 
			                        table.getWidth(), model.getColumnLayout() );

			        cellLabel.setText( str);
			        cellLabel.setFont( table.getFont() );
			        
	                cellLabel.setForeground( Color.BLACK);
	                cellLabel.setBackground( Color.LIGHT_GRAY);
				}
				else if( table.getModel() instanceof TimeSalesModel ) {
					TimeSalesModel model = (TimeSalesModel)table.getModel();
					// Only the text is set here, so the label keeps whatever colours the previous
					// call left.
					cellLabel.setText( model.getStatusText() );
				}
			}
			else if (table.getModel() instanceof TimeSalesModel ) {
				TimeSalesModel model = (TimeSalesModel)table.getModel();
				cellLabel.setText( model.getStatusText() );
			}
		} // end of synch
		// Models other than TapeTable and TimeSalesModel get the label back unchanged from its
		// previous use.
		return cellLabel;
	}
	
	/**
	 * Returns tape text that fits inside the column width
	 */
	private String formatTapeText( TapeTimeSpan agg, TapeDirection direction, 
	        Font font, int width, ColumnLayout2 columnLayout) {
	    int[] guard = LabelCellRenderer.getGuard();
		StringBuilder buf = new StringBuilder();
		// With a null guard, anything other than a TapeBar yields an empty string.
		if (guard != null || agg instanceof TapeBar){
			TapeBar bar = (TapeBar)agg;
			boolean officialClose = bar.isOfficialClose();
			// With a non-null guard the null-guard block below is skipped, so the timestamp is
			// shown exactly for official-close bars.
			boolean showTimestamp = officialClose;
			boolean done = false;
		    
			if (guard == null) {
			    // Official-close bars must also be TapeCloseBar instances for the cast below.
			    if( officialClose ) {
			        TapeCloseBar closeBar = (TapeCloseBar)agg;
		            // format official close text and short official close text
		            String s1 = Language.format( "Official_Close_For", new String[] { dateFormat.format( closeBar.getDate() ) }) + ": " + closeBar.getClosePrice();
		            String s2 = Language.format( "Ofcl_Cls_For", new String[] { shortDateFormat.format( closeBar.getDate() ) }) + ": " + closeBar.getClosePrice();

		            // see if text will fit in the column width
		            measureLabel.setFont( font);
		            measureLabel.setText( s1);
		            // The long text is chosen only when its preferred width is strictly less than
		            // the column width; for example, width 300 and long text measuring 320 give
		            // the short Ofcl_Cls_For form.
		            boolean longText = measureLabel.getPreferredSize().width < width;
		            
		            buf.append( longText ? s1 : s2);
		            done = true;
			    }
			    else if( bar.isTradeDate() ) {
		            // trade date
			        buf.append( tradeDateFormat.format( bar.getDate() ) );
			        done = true;
			    }
			    // Under a null guard, the timestamp is shown only when neither close nor
			    // trade-date text was written and the bar has a timestamp.
			    showTimestamp = !done && bar.hasTimestamp();
			}
		    if( showTimestamp ) {
	            // show timestamp label followed by actual bar timestamp
		        buf.append( Tags.TIMESTAMP_LABEL.getText()).append( " ").append( 
		                timestampFormat.format( bar.getTimestamp() ) );
		        // With a null guard the timestamp ends the text; with a non-null guard done stays
		        // false, so navigation text may still be considered.
		        done = guard == null;
		    }
		    
		    // show navigation forward or backward text
		    if ( !done && (bar.getNavigationDirection() == NavigationDirection.BACKWARD
		            || guard == null && bar.getNavigationDirection() == NavigationDirection.FORWARD) ) {
		        // backward/forward label followed by starting time
		        StringBuilder sb2 = new StringBuilder();
		        // The enclosing test reads as BACKWARD or (null guard and FORWARD), since && binds
		        // before ||, so with a non-null guard only backward bars reach here. A backward
		        // bar on a top-to-bottom tape gets UPWARD and otherwise DOWNWARD, forward bars get
		        // the opposite, and a non-null guard appends both labels.
		        if( bar.getNavigationDirection() == NavigationDirection.BACKWARD) {
		            sb2.append( direction == TapeDirection.TOP_TO_BOTTOM 
		                    ? Tags.UPWARD.getText() 
		                    : Tags.DOWNWARD.getText());
		            if (guard != null)
		                sb2.append( direction == TapeDirection.TOP_TO_BOTTOM 
		                    ? Tags.DOWNWARD.getText() 
		                    : Tags.UPWARD.getText());	       
		        }
		        else {
		            sb2.append( direction == TapeDirection.TOP_TO_BOTTOM 
		                            ? Tags.DOWNWARD.getText() 
		                            : Tags.UPWARD.getText());
		        }

		        sb2.append( " ").append( dateFormat.format( bar.getStartTime() ) );

		        if (guard == null) {
			        // The since-prefix is considered only when the column layout lacks
			        // HtmlEditor.DEFAULT's id and the bar has a positive reference time; otherwise
			        // only the navigation text is used.
			        if (!columnLayout.contains( HtmlEditor.DEFAULT.getId() ) && bar.getReferenceTime() > 0) {
			            // build in two buffers because we need to see where the first
			            // ends to know if we need the second
			            StringBuilder sb1 = new StringBuilder();
			            sb1.append( Tags.SINCE_LABEL.format(new String[] { dateFormat.format( bar.getReferenceTime() ) } ) ).append( " ");

			            // see if first string will fit
			            measureLabel.setFont( font);
			            measureLabel.setText( sb1.toString() + sb2.toString() );
			            // The prefix is kept only if prefix plus navigation text measure narrower
			            // than the column, and the navigation text is appended either way.
			            boolean longText = measureLabel.getPreferredSize().width < width;
		
			            if( longText) {
			                buf.append( sb1.toString() ); 
			            }
		
			            buf.append( sb2);
			        }
			        else {
			            buf.append( sb2.toString() );
			        }
		        }
		    }
		}
        return buf.toString();
    }
    
}
