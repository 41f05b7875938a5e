/*
 * Mouse handling for the vol curve chart. A double-click on empty plot area adds a point at the
 * click position to a chosen dataset, and a double-click on a series-1 item of an enabled dataset
 * removes that point. Dragging a point of an enabled dataset changes its y value, rounded to four
 * decimals. The drag runs in a fixed order: isZoomEnd stores the point in selectedPoint,
 * updateZoom moves it, and endZoom clears it. onZoomRange moves the domain crosshair to
 * dataset-specific x values, and lastX skips work when x has not changed.
 */
package com.ib.nia.omed.model.control;

import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.CurveDataset;
import com.ib.nia.omed.model.PlotModeModel;
import com.ib.nia.omed.model.VolCurvePoint;
import com.ib.nia.omed.view.volcurve.DatasetBinder;
import com.ib.nia.omed.view.volcurve.VolCurvePlot;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

/**
 * Handles the mouse behavior for enlarging or zooming the Volatility Curve Graph
 */
public class VolCurveEnlargeHandler extends ZoomMouseHandler {

    /**
     * Non-null only while a drag is active; updateZoom does nothing while it is null.
     */
    private VolCurvePoint selectedPoint = null;
    /**
     * Rounding scale for dragged y values: 0.123456 becomes 0.1235.
     */
    private static final int DECIMAL_PLACES = 4;
    /**
     * Starts at -1, so the first onZoomRange call recomputes the crosshair unless point.x is
     * exactly -1.
     */
    private double lastX = -1;
    
    public VolCurveEnlargeHandler(boolean zoomAllowed) {
        super(zoomAllowed);
    }
    
    @Override
    public void onPlotClick(int clickCount, XYPlot xyPlot, Point2D.Double point) {
        CurveDataset dataSet = null;

        if(xyPlot != null) {
            // With one dataset it is the target of both single and double clicks, enabled or not.
            if(xyPlot.getDatasetCount() == 1) {
                dataSet = (CurveDataset) xyPlot.getDataset();
            }
                
            // A double click adds a point; a single click only selects.
            if(clickCount == 2) {
                // with several curves, pick among the enabled ones (ask the user if more than one)
                if(xyPlot.getDatasetCount() > 1) {
                    List<CurveDataset> enableDatasets = new ArrayList<CurveDataset>();
                    
                    for(int i = 0, datasetCount = xyPlot.getDatasetCount(); i < datasetCount; i++) {
                        CurveDataset ds = (CurveDataset) xyPlot.getDataset(i);                  
                        if(ds != null) {
                            boolean isEnabled = ds.isEnabled();
                            if(isEnabled) {
                                enableDatasets.add(ds);
                            }
                        }
                    }
                    
                    // If no dataset is enabled, dataSet stays null, so nothing is added or
                    // selected.
                    if(enableDatasets.size() == 1) {
                        dataSet = enableDatasets.get(0);
                    }
                    else if(enableDatasets.size() > 1) {
                        Object[] contractArray = enableDatasets.toArray();
                        // Cancelling the dialog returns null, which skips both adding and
                        // selecting.
                        dataSet = (CurveDataset) JOptionPane.showInputDialog(null, Messages.getString("Which_Vol_Curve_To_Enlarge"), Messages.getString("Vol_Cuve_Selection"), JOptionPane.QUESTION_MESSAGE,null, contractArray, contractArray[0]);
                    }   
                }
                
                if(dataSet != null) {
                    VolCurvePoint newPoint = new VolCurvePoint(dataSet);
                    newPoint.setX(point.getX());
                    newPoint.setY(point.getY());
                    dataSet.addPoint(newPoint);
                }
            }
            
            // On a plot with several datasets, a single click selects none of them.
            if(dataSet != null) {
                dataSet.getSelectionModel().setSelected(true);
            }
        }
    }

    @Override
    public void onItemClick(int clickCount, XYItemEntity entity) {
        XYDataset dataset = entity.getDataset();
        if(dataset != null) {
            if(dataset instanceof CurveDataset) {
                CurveDataset curveDataset = (CurveDataset) dataset;
                curveDataset.getSelectionModel().setSelected(true);
                // The point's x value is the key passed to removePoint, so the index is mapped to
                // its point first.
                if(clickCount == 2 && curveDataset.isEnabled() && entity.getSeriesIndex() == 1) {
                    int idx = entity.getItem();
                    VolCurvePoint curvePoint = curveDataset.getPoint(idx);
                    curveDataset.removePoint(curvePoint.getX());
                }
            }
        }
    }
    
    @Override
    public boolean isZoomEnd(XYItemEntity entity) {
        XYDataset dataset = entity.getDataset();
        if(dataset != null) {
            // For a disabled dataset this returns false and leaves any earlier selectedPoint
            // unchanged.
            if(dataset instanceof CurveDataset && ((CurveDataset)dataset).isEnabled()) {
                selectedPoint = ((CurveDataset)dataset).getPoint(entity.getItem());
                return true;
            }
            return false;
        }
        else{
            return false;
        }
    }

    @Override
    public boolean endZoom() {
        // The result tells the caller whether a drag was actually active.
        if(selectedPoint == null)
            return false;
        selectedPoint = null;
        return true;
    }
    
    @Override
    public boolean isZoomStart(XYItemEntity entity) {
        // The enabled check is left to isZoomEnd; a disabled dataset can start a drag but never
        // gets a selected point.
        return (entity.getDataset() != null) && 
                (entity.getDataset() instanceof CurveDataset) && 
                (entity.getSeriesIndex() == 1);
    }

    @Override
    public boolean updateZoom(Point2D.Double point) {
        if(selectedPoint == null) 
            return false;
        // new BigDecimal(double) keeps the exact binary value, and half-even rounding to four
        // places is applied after that.
        BigDecimal bigDecimal = new BigDecimal(point.y);
        bigDecimal = bigDecimal.setScale(DECIMAL_PLACES, BigDecimal.ROUND_HALF_EVEN);
        
        selectedPoint.updateY(bigDecimal.doubleValue());
        return true;
    }

    @Override
    public void onZoomRange(final ChartPanel chartPanel, final XYPlot xyPlot, final Point2D.Double point, 
                                final Point2D.Double anchor, final Rectangle2D dataArea) {
        ((DatasetBinder) chartPanel).setAnchor(anchor);
        if(xyPlot instanceof VolCurvePlot) {
            // lastX is shared across every plot this handler serves, so only a change in x
            // triggers a recompute.
            if(lastX != point.x) {
                lastX = point.x;
                // The state starts from the anchor and data area; then each dataset offers a
                // candidate x to it.
                CrosshairState crosshairState = ((VolCurvePlot) xyPlot).computeCrosshairState(anchor, dataArea);
                for(int i = 0, datasetCount = xyPlot.getDatasetCount(); i < datasetCount; i++) {
                    CurveDataset ds = (CurveDataset) xyPlot.getDataset(i);
                    if(ds != null) {
                        CurveDataset dataset = ds;
                        // In absolute mode the mouse x is mapped straight to a crosshair x;
                        // otherwise it is first snapped to the nearest strike. A null candidate is
                        // ignored.
                        if(ds.getPlotMode() == PlotModeModel.PlotMode.ABSOLUTE) {
                            Double newCenterXByIRR = dataset.getAbsoluteCrosshairX(point.x);
                            
                            if(newCenterXByIRR != null)
                                crosshairState.updateCrosshairX(newCenterXByIRR, 0);
                        }
                        else {
                            Double newCenterXByStrike = dataset.getCrosshairX((Number)dataset.getNearestStrike(point.x));
                            if(newCenterXByStrike != null)
                                crosshairState.updateCrosshairX(newCenterXByStrike, 0);
                        }
                    }
                }

                // The value is set only when it differs, which avoids a redundant plot change
                // notification.
                if(xyPlot.getDomainCrosshairValue() != crosshairState.getCrosshairX()) {
                    xyPlot.setDomainCrosshairValue(crosshairState.getCrosshairX());
                }
            }
        }
    }
}
