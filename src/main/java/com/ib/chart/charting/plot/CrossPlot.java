package com.ib.chart.charting.plot;

import java.awt.geom.Rectangle2D;

import trader.common.tag.Tags;

import com.ib.chart.charting.rendering.ShapeStyle;

//+-------------------------------------------------------------------------------------------
//|                                     CrossPlot
//+-------------------------------------------------------------------------------------------

/**
 * A small "x" mark drawn on the plot; invoking it dismisses the mark.
 * 
 */
class CrossPlot extends PlotItem {
    /** x */
    private final int originX;
    /** y */
    private final int originY;
    private Rectangle2D textBounds;
    final ChartPlot2 host;

    /**
     * @param owner Plot owner
     * @param x  Text x
     * @param y Text y
     */
    public CrossPlot(final ChartPlot2 owner, final int x, final int y) {
        // Has no image; drawContent draws the text mark directly.
        super(null, Tags.CLOSE_MARK.text());
        host = owner;
        originX = x;
        originY = y;
    }

	/**
     * Dismisses the mark: updates the chart option, removes this item from the plot and repaints.
     */
	@Override
	public void refresh() {
    	ChartPlot2.chartOf(host).getContext().setDismissed(true);
    	// The item is removed before the repaint, so the repaint no longer includes it.
    	ChartPlot2.itemsOf(host).remove(this);
    	ChartPlot2.chartOf(host).getView().repaintView();
	}

    @Override
    protected Rectangle2D computeBounds() {
        boolean z = DebugFlags.current() != null;
    	// Bounds are measured once, on the first draw that has graphics, from the string "x"
    	// offset to the origin. They are then cached, so later font changes do not resize them.
    	return z && textBounds == null && getGraphics() != null? textBounds = ShapeStyle.offset(getGraphics().getFontMetrics().getStringBounds("x", getGraphics()), originX, originY): textBounds;
    }

    @Override
    protected void drawContent() {
        // the mark is drawn as text at its origin instead of an image
    	getGraphics().drawString("x", originX, originY);
    }

    @Override
    protected boolean isVisible() {
        return ChartPlot2.chartOf(host).getDisplayOptions().isCloseMarkShown();
    }

    @Override
    public int hashCode() {
        // Hash and equality depend only on the host, so two marks on one plot count as equal and
        // remove(this) may drop either one.
        return ((Object) getHost()).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = DebugFlags.current() != null;
    	if (z && obj == this)
            return true;
        boolean sameType = obj instanceof CrossPlot;
        if (z)
            return sameType && getHost() == ((CrossPlot) obj).getHost();
        return sameType;
    }

    private ChartPlot2 getHost() {
        return host;
    }

}
