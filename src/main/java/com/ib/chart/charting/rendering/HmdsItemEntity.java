/*
 * An item entity that builds its tooltip text on first request and caches it in toolTipText. The
 * generator passed in is used if present; otherwise it is taken from the context and kept. The
 * constructor passes null for the superclass's last two arguments, so the text comes from
 * getToolTipText rather than from construction.
 */
package com.ib.chart.charting.rendering;

import java.awt.Shape;
import java.util.logging.Level;

import jutils.ChartLogWriter;
import jutils.LogUtils;

import org.jfree.chart.entity.XYItemEntity;
import org.jfree.data.xy.XYDataset;

import com.ib.chart.charting.tooltip.TooltipGenerator2;

/** Item entity that generates its tool tip lazily. */
public class HmdsItemEntity extends ItemEntity {
    
	private String toolTipText;
    private ChartContext context;	
    private TooltipGenerator2 tooltipGenerator = null;
    
    public HmdsItemEntity(ChartContext context, Shape area, XYDataset dataset, 
            int series, int item, TooltipGenerator2 tooltipGenerator) {
    	super(area, dataset, series, item, null, null);
    	
        this.context = context;
    	this.tooltipGenerator = tooltipGenerator;
    }
    
    
    @Override
    public String getToolTipText() {
    	String mark = GenericMark.isEnabled();
    	
    	// generate the tool tip on first use
    	if (mark == null && toolTipText == null) {
        	// When mark is non-null, this block is skipped and the field, which is set nowhere
        	// else, is returned as null.
        	if (tooltipGenerator == null)
        		tooltipGenerator = context.getTooltipGenerator();
        	
	    	// A missing generator logs a warning and returns null without caching anything, so the
	    	// next call tries the context again.
	    	if (tooltipGenerator == null) {
	    		LogUtils.log(ChartLogWriter.DebugArea.RENDERING, Level.WARNING, 
	    				this, "Error: no tool tip generator");

	    		return null;
	    	}
	    	// Once generated, the text is cached, so later calls skip the generator even if the
	    	// dataset changes.
	    	toolTipText = tooltipGenerator.generateToolTip(getDataset(), getSeriesIndex(), getItem());
    	}
        return toolTipText;
    }

    
    @Override
	public String toString() {
		return "HMDSItemEntity, area:" + getArea() + " ,super:" + super.toString();
	}
}
