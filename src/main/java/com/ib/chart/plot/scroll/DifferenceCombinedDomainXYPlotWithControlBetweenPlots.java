package com.ib.chart.plot.scroll;

import com.ib.chart.plot.HighlightingXYPlot;
import com.ib.chart.plot.Plots;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

/**
 * Scrollable combined domain plot that lays out two subplots with a control component
 * placed between them. The two subplots and the control share the domain axis and are
 * scrolled together.
 */
@DontObfuscate
public class DifferenceCombinedDomainXYPlotWithControlBetweenPlots extends ScrollableCombinedDomainXYPlot {
    private final HighlightingXYPlot firstPlot;
    private final HighlightingXYPlot secondPlot;
    private final JComponent differencePlotControl;
    private boolean drawn = false;
    /**
     * Index 0 is the first plot, 1 is the control and 2 is the second plot. calculateAxisSpace
     * fills this array and draw reads it, so it must run first.
     */
    private transient Rectangle2D[] plotAreas;

    public DifferenceCombinedDomainXYPlotWithControlBetweenPlots(ValueAxis domainAxis, HighlightingXYPlot first, HighlightingXYPlot second, JComponent differencePlotControl) {
        super(domainAxis);
        firstPlot = first;
        secondPlot = second;
        this.differencePlotControl = differencePlotControl;
        add(firstPlot);
        add(secondPlot);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Calculates the space required for the axes.
     *
     * @param g2 the graphics device.
     * @param plotArea the plot area.
     *
     * @return The space required for the axes.
     */
    @Override
    protected AxisSpace calculateAxisSpace(Graphics2D g2, Rectangle2D plotArea) {
        // Ticks are updated before any axis reserves space.
        Plots.updateDataTicksInSubplots(this, getSubplots(), AxisType.DOMAIN);
        final boolean scroll = ScrollableXYPlot.getScrollInfo() != null;
        AxisSpace space = new AxisSpace();
       

        PlotOrientation orientation = getOrientation();

        // reserve some space for the domain axis...
        AxisSpace fixed = getFixedDomainAxisSpace();
        // A fixed domain axis space is used directly. Without one, the axis reserves its own space
        // on the resolved edge.
        boolean reserveDomainAxis = fixed == null;
        if (fixed != null) {
            if (scroll && orientation == PlotOrientation.HORIZONTAL) {
                space.setLeft(fixed.getLeft());
                space.setRight(fixed.getRight());
            } else if (orientation == (scroll ? PlotOrientation.VERTICAL : PlotOrientation.HORIZONTAL)) {
                space.setTop(fixed.getTop());
                space.setBottom(fixed.getBottom());
                // without scroll info the axis space is reserved in addition
                reserveDomainAxis = !scroll;
            }
        }
        if (reserveDomainAxis) {
            ValueAxis xAxis = getDomainAxis();
            RectangleEdge xEdge = Plot.resolveDomainAxisLocation(getDomainAxisLocation(), orientation);
            if (!scroll || xAxis != null) {
                space = xAxis.reserveSpace(g2, this, plotArea, xEdge, space);
            }
        }

        // What is left after the domain axis is shared by the two plots, the control and the gaps.
        Rectangle2D remaining = space.shrink(plotArea, null);
        // Each plot gets length × weight / 2. For example, height 500, gap 5 and control height 40
        // give length 450. A weight of 1 then gives a plot height of 225.
        int count = 2;

        // work out the gaps between the subplots...
        double gap = getGap();

        // work out total width or height of plot sizes...
        plotAreas = new Rectangle2D[3];
        double x = remaining.getX();
        double y = remaining.getY();
        double length = 0.0;
        Dimension differenceControlSize = differencePlotControl.getPreferredSize();
        // gaps on each side of the difference plot control
        if (scroll && orientation == PlotOrientation.HORIZONTAL) {
            // The control takes its preferred size and has one gap on each side. The plots share
            // the remainder.
            length = remaining.getWidth() - getGap()*2 - differenceControlSize.getWidth();
        } else if (scroll && orientation == PlotOrientation.VERTICAL) {
            length = remaining.getHeight() - getGap()*2 - differenceControlSize.getHeight();
        }
        
        // calculate the plot areas...
        if (scroll && orientation == PlotOrientation.HORIZONTAL) {
            double wut = length * firstPlot.getWeight();
            double plotWidth = wut / count;
            plotAreas[0] = new Rectangle2D.Double(x, y, plotWidth, remaining.getHeight());
            x = x + plotWidth + gap;
            
        } else if (orientation == (scroll ? PlotOrientation.VERTICAL : PlotOrientation.HORIZONTAL)) {
            double plotHeight = length * firstPlot.getWeight() / count;
            plotAreas[0] = new Rectangle2D.Double(x, y, remaining.getWidth(), plotHeight);
            y = y + plotHeight + gap;
        }
        
        // The larger range axis space of the two plots is kept, so both plots line up on the same
        // data edge.
        AxisSpace subspace = firstPlot.calculateRangeAxisSpace(g2, plotAreas[0], null);
        space.ensureAtLeast(subspace);
        
        //Now, get information about the space needed for the middle control
        if (scroll && orientation == PlotOrientation.HORIZONTAL) {
            plotAreas[1] = new Rectangle2D.Double(x, y, differenceControlSize.getWidth(), remaining.getHeight());
            // The cursor advances by the control's preferred width, which is also the width of
            // plotAreas[1].
            x = x + differenceControlSize.getWidth() + gap;
        } else if (scroll && orientation == PlotOrientation.VERTICAL) {
            plotAreas[1] = new Rectangle2D.Double(x, y, remaining.getWidth(), differenceControlSize.getHeight());
            y = y + differenceControlSize.getHeight() + gap;
        }

        if (scroll && orientation == PlotOrientation.HORIZONTAL) {
            double wut = length * secondPlot.getWeight();
            double plotWidth = wut / count;
            plotAreas[2] = new Rectangle2D.Double(x, y, plotWidth, remaining.getHeight());
            x = x + plotWidth + gap;
        } else if (orientation == (scroll ? PlotOrientation.VERTICAL : PlotOrientation.HORIZONTAL)) {
            double plotHeight = length * secondPlot.getWeight() / count;
            plotAreas[2] = new Rectangle2D.Double(x, y, remaining.getWidth(), plotHeight);
            y = y + plotHeight + gap;
        }

        subspace = secondPlot.calculateRangeAxisSpace(g2, plotAreas[2], null);
        space.ensureAtLeast(subspace);
        return space;
    }

    /**
     * Draws the plot within the specified area on a graphics device.
     *
     * @param g2 the graphics device.
     * @param area the plot area (in Java2D space).
     * @param anchor an anchor point in Java2D space (<code>null</code>
     *     permitted).
     * @param state state information for one chart (<code>null</code>
     *     permitted).
     * @param info collects info about the drawing.
     */
    @Override
    public void draw(Graphics2D g2, Rectangle2D area, Point2D anchor,
                     PlotState state, PlotRenderingInfo info) {
        // The custom layout runs only with scroll info and while drawn is false. Otherwise the
        // superclass draws.
        if (ScrollableXYPlot.getScrollInfo() != null && !drawn) {
	        if (info != null) {
	            info.setPlotArea(area);
	        }
	
	        // adjust the drawing area for plot insets (if any)...
	        RectangleInsets insets = getInsets();
	        // Insets are trimmed from area in place, so the following layout works on the inset
	        // area.
	        insets.trim(area);
	
	        AxisSpace space = calculateAxisSpace(g2, area);
	        Rectangle2D dataArea = space.shrink(area, null);
	        // Both subplots get the combined axis space, so their range axes have equal width.
	        setFixedRangeAxisSpaceForSubplots(space);
	
	        // draw the shared axis along the bottom (or right)
	        ValueAxis axis = getDomainAxis();
	        RectangleEdge axisEdge = getDomainAxisEdge();
	        double cursor = RectangleEdge.coordinate(dataArea, axisEdge);
	        AxisState axisState = axis.draw(g2, cursor, area, dataArea, axisEdge, info);
	        if (state == null) {
	        	state = new PlotState();
	        }
	        // The shared domain axis state is stored so the subplots can use its ticks.
	        state.getSharedAxisStates().put(axis, axisState);
	
	        drawPlot(firstPlot, 0, g2, anchor, state, info);
	
	        //Now set the location of the difference plot control
	        
	        Rectangle2D controlRect  = plotAreas[1];
	        // Coordinates are truncated to whole pixels. Bounds are set only when they change,
	        // which avoids repeated move and resize events on each repaint.
	        final Rectangle plotControlRect = new Rectangle((int)controlRect.getX(), (int)controlRect.getY(), (int)controlRect.getWidth(), (int)controlRect.getHeight());
	        if (!differencePlotControl.getBounds().equals(plotControlRect)){
	        	differencePlotControl.setBounds(plotControlRect);
	        }
	        drawPlot(secondPlot, 2, g2, anchor, state, info);
	        // this is the dataarea that specifies how the view window will move up and down...
	        if (info != null) {
	        	info.setDataArea(dataArea);
	        }
	        // This runs after both subplot infos are added, so it sees both of them.
	        super.setPlotAreaForScrollSupports(info);
		} else {	
			super.draw(g2, area, anchor, state, info);
		}
    }

    /**
     * With scroll info, each subplot gets its own child info, appended in draw order. Subplot info
     * 0 is the first plot and 1 is the second, and the control has none. With a null info, the
     * subplot draws with no info.
     */
    private void drawPlot(XYPlot subplot, int plotIndex, Graphics2D g2, Point2D anchor, PlotState state, PlotRenderingInfo info) {
        PlotRenderingInfo subplotInfo = info;
        if (ScrollableXYPlot.getScrollInfo() == null) {
            info.addSubplotInfo(subplotInfo);
        } else if (info != null) {
	        subplotInfo = new PlotRenderingInfo(info.getOwner());
	        info.addSubplotInfo(subplotInfo);
        }
        subplot.draw(g2, plotAreas[plotIndex], anchor, state, subplotInfo);
    }


    public Component getDifferencePlotControl() {
        return differencePlotControl;
    }
}
