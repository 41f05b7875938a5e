/*
 * Builds a non-interactive XY plot that gives each financial entry type its own renderer and
 * hidden range axis, plus two fixed axes on the left and right sides. The constructor installs one
 * renderer, axis and dataset mapping per entry type at the index EntryStyles gives it, then
 * appends the fixed axes after them. updateAxisSelection keeps a set of selected entry types and,
 * for each side, shows either the fixed axis or one selected entry axis. At draw time, drawAxes
 * adds the stock price axis outset and resizes gradient fills, and drawDomainGridlines treats
 * major ticks differently from the rest.
 */
package com.ib.chart.finsum;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.plot.ChartXYPlot;
import com.ib.chart.charting.axis.OutsetAxis;

import feature.company.fundamentals.ui.FinancialSummaryTable;
import feature.company.fundamentals.ui.EntryStyles;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.Contract2;

import cybezo.financials.CompanyFinancialsEntryType;

import trader.common.tag.Tags;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;

public class FinancialSummaryPlot extends ChartXYPlot {

    /**
     * The tag puts an axis in the stock price group or in the group of other entries; the right
     * fixed axis shares the stock tag and the left one the other tag.
     */
    private static final String OTHER_AXIS_TAG = "999111";
    private static final String STOCK_AXIS_TAG = "99999911";

    /**
     * Fixed side axes use the NULL entry type and a range of 0 to 0; each is shown while no
     * selected entry axis takes its side.
     */
    private final PriceRangeAxis leftAxis;
    private final PriceRangeAxis rightAxis;
    /**
     * Both indices come after every entry axis because they are taken from getRangeAxisCount()
     * when each fixed axis is added.
     */
    private final int leftAxisIndex;
    private final int rightAxisIndex;

    private final List<CompanyFinancialsEntryType> entryTypes;
    /**
     * Entry types whose axes are selected; updateAxisSelection uses this set to decide which entry
     * axes compete for a side.
     */
    private final Set<CompanyFinancialsEntryType> visibleAxes = new HashSet<>();


    private final Paint linePaint = Color.WHITE;
    private final Stroke lineStroke = new BasicStroke(0.0f); // line width of 0.0 is to force a 1 pixel line, see javadoc on BasicStroke

    public boolean isDomainZoomable() { return false; }

    public boolean isRangeZoomable() { return false; }

    @Override
    public Chart getChart() { return null; }

    @Override
    public String getPlotKey() { return Tags.FINANCIAL_SUMMARY.getKey(); }

    @Override
    public java.awt.Window getTooltip() { return null; }
    
    @Override
    public boolean isInteractive() {
        return false;
    }
    

    public FinancialSummaryPlot(List<CompanyFinancialsEntryType> entryTypes) {
        leftAxis = new PriceRangeAxis(CompanyFinancialsEntryType.NULL);
        rightAxis = new PriceRangeAxis(CompanyFinancialsEntryType.NULL);

        this.entryTypes = entryTypes;
        setBackgroundPaint(Color.BLACK);
        setDomainGridlinePaint(FinancialSummaryTable.GRID_COLOR);
        setDomainGridlineStroke(new BasicStroke(1.0f));
        setOutlineVisible(true);
        setOutlinePaint(FinancialSummaryTable.GRID_COLOR);
        
        // bind left and right renderers to axes
        for (CompanyFinancialsEntryType entryType : entryTypes) { // renderers
            addSeriesRenderer(entryType);
        }

        // Each entry axis starts hidden with range 0 to 1, and the dataset at the same index is
        // mapped to it, so one EntryStyles index serves as renderer, dataset and axis index.
        for (CompanyFinancialsEntryType ft : entryTypes) { // axises
            int axisIndex = EntryStyles.getAxisIndex(ft);
            PriceRangeAxis rangeAxis = new PriceRangeAxis(ft);
            rangeAxis.setVisible(false);
            rangeAxis.setRange(new Range(0, 1));
            rangeAxis.setTag(ft == CompanyFinancialsEntryType.STOCK_PRICE ? STOCK_AXIS_TAG : OTHER_AXIS_TAG);

            setRangeAxis(axisIndex, rangeAxis); // rangeAxisIndex = ft
            mapDatasetToRangeAxis(axisIndex, axisIndex); // datasetIndex = ft
        }

        // Using the current count as the index appends the axis after the highest one in use; with
        // entry axes at 0 to 3, the left axis goes to 4 and the right one to 5.
        leftAxisIndex = getRangeAxisCount();
        leftAxis.setTickLabelPaint(Color.BLACK);
        leftAxis.setRange(0, 0);
        leftAxis.setTag(OTHER_AXIS_TAG);
        setRangeAxis(leftAxisIndex, leftAxis);
        setRangeAxisLocation(leftAxisIndex, AxisLocation.BOTTOM_OR_LEFT);
        leftAxis.setVisible(true);

        rightAxisIndex = getRangeAxisCount();
        rightAxis.setTickLabelPaint(Color.BLACK);
        rightAxis.setRange(0, 0);
        rightAxis.setTag(STOCK_AXIS_TAG);
        setRangeAxis(rightAxisIndex, rightAxis);
        setRangeAxisLocation(rightAxisIndex, AxisLocation.BOTTOM_OR_RIGHT);
        rightAxis.setVisible(true);

        // These side assignments drive updateAxisSelection, which groups entry axes by their
        // AxisLocation; EPS, revenue and dividend share the left side.
        setRangeAxisLocation(EntryStyles.getAxisIndex(CompanyFinancialsEntryType.STOCK_PRICE), AxisLocation.BOTTOM_OR_RIGHT); // force stock price to be right
        setRangeAxisLocation(EntryStyles.getAxisIndex(CompanyFinancialsEntryType.EPS), AxisLocation.BOTTOM_OR_LEFT);
        setRangeAxisLocation(EntryStyles.getAxisIndex(CompanyFinancialsEntryType.REVENUE), AxisLocation.BOTTOM_OR_LEFT);
        setRangeAxisLocation(EntryStyles.getAxisIndex(CompanyFinancialsEntryType.DIVIDEND), AxisLocation.BOTTOM_OR_LEFT);
    }

    /**
     * Only the stock price axis receives the contract; if the axis at that index is missing or not
     * a PriceRangeAxis, the call does nothing.
     */
    public void updateFromData(Contract2 conId) {
      ValueAxis axis = getRangeAxis(EntryStyles.getAxisIndex(CompanyFinancialsEntryType.STOCK_PRICE));
      if (!(axis instanceof PriceRangeAxis)) {
        return;
      }
      PriceRangeAxis stockPriceAxis = (PriceRangeAxis) axis;
       stockPriceAxis.updateContract(conId);
    }

    /**
     * Stock price gets the gradient-filled FinancialSummaryRenderer and every other type a
     * SecondaryRenderer; each is stored at the index the renderer reports, which matches the
     * dataset mapping made in the constructor.
     */
    private void addSeriesRenderer(CompanyFinancialsEntryType modelType) {
      if (modelType == CompanyFinancialsEntryType.STOCK_PRICE) {
        FinancialSummaryRenderer renderer = new FinancialSummaryRenderer(modelType);
        setRenderer(renderer.getAxisIndex(), renderer);
      } else {
        SecondaryRenderer renderer = new SecondaryRenderer(modelType);
        setRenderer(renderer.getAxisIndex(), renderer);
      }
    }

    @Override
    protected void drawDomainGridlines(Graphics2D g2, Rectangle2D dataArea, @SuppressWarnings("rawtypes") List ticks) {
        // major ticks get the renderer's grid line, all others a thin custom line
        if (getRenderer() == null) {
            return;
        }

        if (!isDomainGridlinesVisible()) {
            return;
        }

        // These checks and the ones above mean nothing is drawn, not even the thin lines, when
        // gridlines are hidden or their stroke or paint is null.
        Stroke gridStroke = getDomainGridlineStroke();
        Paint gridPaint = getDomainGridlinePaint();
        if ((gridStroke == null) || (gridPaint == null)) {
            return; // nothing to do
        }

        // Major ticks use the renderer's own domain grid line, drawn with the plot's grid paint
        // and stroke; every other tick gets the white one-pixel line through drawDomainLine, which
        // requires the primary renderer to be an AbstractXYItemRenderer.
        for (Iterator<?> iterator = ticks.iterator(); iterator.hasNext();) {
          ValueTick tick = (ValueTick) iterator.next();
            boolean paintLine = false;
            if (TickType.MAJOR.equals(tick.getTickType())) {
                paintLine = true;
                getRenderer().drawDomainGridLine(g2, this, getDomainAxis(), dataArea, tick.getValue());
            }

            if (!paintLine) {
                ((AbstractXYItemRenderer)getRenderer()).drawDomainLine(
                    g2, this, getDomainAxis(), dataArea, tick.getValue(), linePaint, lineStroke);
            }
        }
    }

    /**
     * Back to the starting state: no entry axis selected, each at range 0 to 1 and hidden, the
     * fixed side axes shown.
     */
    public void resetRangeAxes() {
        visibleAxes.clear();
        for (CompanyFinancialsEntryType ft : entryTypes) {
            getRangeAxis(EntryStyles.getAxisIndex(ft)).setRange(new Range(0, 1));
        }
        // Clearing the set first means the next updateAxisSelection call starts with nothing
        // selected; hideExtraAxes then hides the entry axes and shows the side axes.
        hideExtraAxes();
    }

    /* Hides every range axis except the fixed left and right axes. */
    public void hideExtraAxes() {
        // visibleAxes is left unchanged here, so existing selections survive and a later
        // updateAxisSelection call can show them again.
        for (int ii = 0; ii < getRangeAxisCount(); ii += 1) {
            if ((ii != leftAxisIndex) && (ii != rightAxisIndex)) {
                getRangeAxis(ii).setVisible(false);
            }
        }
        leftAxis.setVisible(true);
        rightAxis.setVisible(true);
    }

    public void updateAxisSelection(int series, boolean selected) {
        // series is used directly as a range axis index and must refer to an entry axis; selecting
        // a type that is already selected, or removing one that is absent, leaves the set
        // unchanged.
        PriceRangeAxis rangeAxis = (PriceRangeAxis) getRangeAxis(series);

        if (selected) {
            visibleAxes.add(rangeAxis.getEntryType()); // entry type is the category for the selected axis
        } else {
            visibleAxes.remove(rangeAxis.getEntryType());
        }

        // collect the selected axes on the same side as Axis 'series'
        AxisLocation axLoc = getRangeAxisLocation(series);
        // Axes are grouped by comparing AxisLocation values with ==, which works because
        // JFreeChart's AxisLocation values are shared constants.
        List<PriceRangeAxis> list = new ArrayList<>();
        for (int ii = 0; ii < getRangeAxisCount(); ii += 1) {
            if ((ii == leftAxisIndex) || (ii == rightAxisIndex)) continue;

            PriceRangeAxis vAxis = (PriceRangeAxis) getRangeAxis(ii);
            if (visibleAxes.contains(vAxis.getEntryType())) {
                if (getRangeAxisLocation(ii) == axLoc) {
                    list.add(vAxis);
                }
            }
        }

        // find visible axis on same side as new series axis
        PriceRangeAxis visSideAxis = axLoc == getRangeAxisLocation(leftAxisIndex)? leftAxis : rightAxis;

        // With two or more selected axes on one side, only the one whose entry type comes first in
        // entryTypes stays visible, in that entry's label color; e.g. with EPS and REVENUE both
        // selected on the left and EPS listed first, EPS's axis is shown and REVENUE's is hidden.
        if (list.size() > 1) { // check if there are more than 1 visible axes on same side

            visSideAxis.setVisible(false);
            PriceRangeAxis lowestAxis = null;

            // determine visible axis with lowest index
            for (PriceRangeAxis rAxis : list) {
                if (lowestAxis == null) {
                    lowestAxis = rAxis;
                } else {
                    // Priority comes from the position in entryTypes, not from the axis index.
                    if (entryTypes.indexOf(rAxis.getEntryType()) < entryTypes.indexOf(lowestAxis.getEntryType())) {
                        lowestAxis = rAxis;
                    }
                }
            }

            // change color of visible axis with lowest index, make all else invisible
            for (PriceRangeAxis rAxis : list) {
                if (rAxis == lowestAxis) {
                    rAxis.setTickLabelPaint(EntryStyles.getLabelPaint(rAxis.getEntryType()));
                    rAxis.setVisible(true);
                    // A just-deselected axis is no longer in the list, so the else branch never
                    // reaches it; this hides it.
                    if (rangeAxis != lowestAxis) {
                        rangeAxis.setVisible(false);
                    }
                } else {
                    rAxis.setVisible(false);
                }
            }

            return;
        }

        // A single selected axis takes the side axis's place but uses the NULL entry's label
        // paint, unlike the multi-axis case, which uses the entry's own color.
        if (list.size() == 1) {
            // a single selected axis on this side is shown instead of the side axis
            visSideAxis.setVisible(false);
            PriceRangeAxis onlyAxis = list.get(0);
            if (onlyAxis != rangeAxis) {
                rangeAxis.setVisible(false);
            }
            onlyAxis.setTickLabelPaint(EntryStyles.getLabelPaint(CompanyFinancialsEntryType.NULL));
            onlyAxis.setVisible(true);
            return;
        }

        // No selected axis remains on this side, so the fixed side axis returns and the axis just
        // passed in is hidden.
        visSideAxis.setVisible(true);
        rangeAxis.setVisible(false);
    }

    @Override
    protected Map drawAxes(Graphics2D g2, Rectangle2D plotArea, Rectangle2D dataArea,
      PlotRenderingInfo plotState) {
        // Standard axis drawing comes first; the outset pass runs only when a stock price dataset
        // is present and its axis implements OutsetAxis.
        Map axisStateMap = super.drawAxes(g2, plotArea, dataArea, plotState);

        int datasetIndex = EntryStyles.getAxisIndex(CompanyFinancialsEntryType.STOCK_PRICE);
        if (getDataset(datasetIndex) != null) {
          ValueAxis axis = getRangeAxis(EntryStyles.getAxisIndex(CompanyFinancialsEntryType.STOCK_PRICE));
          boolean isExternal = axis instanceof OutsetAxis;
          if (isExternal) {
            // The cursor starts at the data area's right edge plus the right axis offset; e.g. a
            // data area ending at x=500 with a 4-pixel outset gives 504.
            double cursor = dataArea.getMaxX();
            cursor += getAxisOffset().calculateRightOutset(dataArea.getWidth());

            OutsetAxis paAxis = (OutsetAxis) axis;
            paAxis.drawOutset(g2, cursor, dataArea, RectangleEdge.RIGHT);
          }
        }

        // refresh gradient fills to the current data area
        int rowCount = getDatasetCount();
        // Renderer indices are walked up to the dataset count, matching the
        // one-renderer-per-dataset setup; only FinancialSummaryRenderer instances are updated.
        for (int ii = 0; ii < rowCount; ii += 1) {
          XYItemRenderer xyRenderer = getRenderer(ii);
          if (xyRenderer instanceof FinancialSummaryRenderer) {
            FinancialSummaryRenderer rend = (FinancialSummaryRenderer) xyRenderer;
            rend.updateGradientFill(dataArea);
          }
        }

        return axisStateMap;
    }
}
