package com.ib.chart.charting.annotations;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.plot.ChartPlot;
import com.ib.chart.execution.ExecutionRecord;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import jfix.FixCharUtil;

import cybezo.settings.ChartColorMgr;
import cybezo.settings.ShowTradesAsShapes;

import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * Marks one execution at its time and price, as a small dash or a triangle depending on the
 * window's trades-as-shapes setting.
 */
public class TradeMarkerAnnotation extends AbstractXYAnnotation implements ChartAnnotation {

	/** offset of top or bottom of arrow from trade price */
	public static final int MARKER_OFFSET = 13;
	/** offset of arrow from trade price (on the y-axis) */
	private static final int ARROW_OFFSET = 13;
	/** width of dash in dash mode */
	private static final int DASH_WIDTH = 8;
	/** height of dash in dash mode */
	private static final int DASH_HEIGHT = 2;
	/** stroke used for marker */
	private static final BasicStroke MARKER_STROKE = new BasicStroke(2.5f);

	private final ChartDataModel chartPanel;
	private final ChartColorMgr colorMgr;
	private final ChartPlot chartPlot;
	private final ExecutionRecord execution;
	private final long time;

	public long getTime() {
		return time;
	}

	@Override
	public double getX() {
		// The long time is widened to double, so the x value is exact only up to 2^53.
		return getTime();
	}

	@Override
	public double getY() {
		return execution.getPrice();
	}

	/**
	 * constructs a TradeMarkerAnnotation
	 *
	 * @param _chartPlot   the plot that converts values to pixels
	 * @param colorMgr     used to choose the marker color
	 * @param _chartPanel  used to choose the marker color
	 * @param execution    the trade to mark
	 * @param time         the domain value where the marker belongs
	 * @param toolTipText  the tool tip of the marker
	 */
	public TradeMarkerAnnotation(ChartPlot _chartPlot, ChartColorMgr colorMgr, ChartDataModel _chartPanel, ExecutionRecord execution, long time, String toolTipText)	
	{
		
		chartPanel = _chartPanel;
		this.colorMgr = colorMgr;
		chartPlot = _chartPlot;
		this.execution = execution;
		this.time = time;
		setToolTipText(toolTipText);
	}
 

	/**
	 * this method draws the marker annotation in the parent panel
	 *
	 * @param g2        this is an object that has methods for drawing in the parent panel
	 * @param plot      the plot
	 * @param dataArea  the data area of the plot
	 */	
	@Override
     public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info) {
         
        double xx = chartPlot.toDomainPixel(time, dataArea, plot);
        // Uses the execution's own scale index, so the price maps onto the range axis that the
        // trade belongs to.
        double yy = chartPlot.toRangePixelAt(execution.getPrice(), dataArea, plot, execution.getScaleIndex());
        
	    ShowTradesAsShapes showAs = chartPlot.getChartView().getChartSettings().getShowTradesAsShapes();
	    
		// Any setting other than DASHES, including null, draws an arrow.
		if ( showAs == ShowTradesAsShapes.DASHES) {
		    // The dash is centred on the trade point, e.g. 8x2 px spanning xx-4..xx+4 and
		    // yy-1..yy+1.
		    Rectangle2D.Double rect = new Rectangle2D.Double(
		        xx - DASH_WIDTH/2.,
		        yy - DASH_HEIGHT/2.,
		        DASH_WIDTH,
		        DASH_HEIGHT);
	        g2.setPaint( execution.getColor(colorMgr, chartPanel, showAs) );
			g2.fill(rect);

			addEntity(info, rect, rendererIndex, getToolTipText(), getURL());
		} else {
		    // draw the trade as an arrow
		    
	        GeneralPath path = new GeneralPath();
	        path.moveTo( xx, yy); // move to trade price
	
	        // draw triangle
	        int dir = FixCharUtil.isBuy(execution.getSide()) ? 1 : -1;
	        // Java2D y grows downward, so for a buy (dir 1) the 12 px base sits 13 px below the
	        // tip and the arrow points up at the price. For a sell it points down.
	        path.lineTo( xx - 6, yy + dir * ARROW_OFFSET); //some offset
	        path.lineTo( xx + 6, yy + dir * ARROW_OFFSET); //some offset
	        path.closePath();
	        
	        // The white 2.5 px outline is drawn first and then filled in the trade colour, so the
	        // fill covers its inner half and leaves a white rim.
	        g2.setStroke( MARKER_STROKE);
	        g2.setPaint( Color.WHITE);
	        g2.draw(path);
	        g2.setPaint( execution.getColor(colorMgr, chartPanel, showAs) );
	        g2.fill(path);
	
	        // The clickable entity is the triangle itself, so the tooltip appears only over the
	        // marker.
	        addEntity( info, path, rendererIndex, getToolTipText(), getURL() );
		}
    }

}
