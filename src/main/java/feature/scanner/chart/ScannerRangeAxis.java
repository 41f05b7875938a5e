package feature.scanner.chart;

import com.ib.chart.axis.ConstrainedRangeNumberAxis;
import com.ib.chart.charting.axis.AxisMarkerRenderer;
import com.ib.chart.charting.axis.AxisTickUtils;
import com.ib.chart.charting.axis.ChartAxis;
import com.ib.chart.charting.axis.MarkerAxis;
import com.ib.chart.data.CrosshairData;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.List;

import jclient.ClientContext;

import cybezo.settings.ChartWindowConfig;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;

import scanner.chart.ChartColors;

/**
 * Number axis of the scanner chart that also draws the crosshair value markers.
 */
class ScannerRangeAxis extends ConstrainedRangeNumberAxis implements MarkerAxis, ChartAxis {

   private final CrosshairData crosshairData = new CrosshairData();
   private boolean alternateLabels;
   
   // draws the axis markers
   private AxisMarkerRenderer renderer;
   
   /**
    * Read from the client settings on every call; nothing is cached here.
    */
   private static ChartWindowConfig loadWindowConfig () {
      ClientContext clientCtx = ClientContext.getInstance();
      
      return clientCtx.getSettings().getChartSettings().getWindowConfig();
   }

   /**
    * Ctor
    * @param rangeAxis true to draw the axis label in the alternate (top) position
    */
   public ScannerRangeAxis(boolean rangeAxis) {
      // The renderer draws one marker, the range crosshair of this axis.
      renderer = new AxisMarkerRenderer( this, new RangeCrosshairMarker(this) );
      alternateLabels = rangeAxis;
   }
   
   /**
    * Draws the axis; in alternate label mode the axis markers, else the domain crosshair value marker.
    */
    @Override
    public AxisState draw(Graphics2D g2, double cursor, Rectangle2D plotArea, 
                          Rectangle2D dataArea, RectangleEdge edge, PlotRenderingInfo plotState) {
        // The axis is drawn first, so the marker or crosshair label painted afterwards lies on top
        // of it.
        AxisState state = super.draw (g2, cursor, plotArea, dataArea, edge, plotState);
        String[] arr_s = ScannerPlot.getFlags();
        ScannerRangeAxis sra = this;
        
        // With flags set, a plot that is not an XYPlot gets only the plain axis. With null flags
        // the later cast throws.
        if( arr_s != null ) {
           if( !( sra.getPlot() instanceof XYPlot) )
               return state;
           sra = this;
        }
        // In this class this is the number format override, so one must be set before drawing, or
        // df.format fails.
        NumberFormat df = sra.createNumberFormat();
        
        // in alternate label mode draw the markers only
        if( arr_s != null && sra.alternateLabels ) {
           drawMarkers( g2, cursor, dataArea, edge );
           if( arr_s != null )
              return state;
        }
        
        // draw a text label
        double currentCrosshairValue = ( (XYPlot)sra.getPlot() ).getDomainCrosshairValue();
        AxisTickUtils.drawValueMarkerWithFill( this, g2, cursor, dataArea, dataArea, edge, currentCrosshairValue, df.format(currentCrosshairValue), 
                                               ChartColors.getCrosshairColor(), ChartColors.getSecondaryMarkerColor() );
        return state;
    }
   
   /*
    * Suppresses the standard label drawing.
    */
   @Override
   protected AxisState drawLabel(String label, Graphics2D g2, Rectangle2D plotArea, 
                              Rectangle2D dataArea, RectangleEdge edge, AxisState state) {
        // The label is drawn by drawTickMarksAndLabels instead, so the standard one would appear
        // twice.
        return state;
   }
   
   /*
    * Returns an empty rectangle to suppress the label space
    */
   @Override
   protected Rectangle2D getLabelEnclosure(Graphics2D g, RectangleEdge edge) {
      // A zero-size enclosure reserves no space for the label, which sits at the data area edge.
      return new Rectangle2D.Double();
   }
   
   /**
    * Draws the axis line, the axis label, the tick labels and the tick marks. The axis label goes
    * to the top in alternate label mode, else to the left.
    */
   @Override
   protected AxisState drawTickMarksAndLabels(Graphics2D g2, double cursor, Rectangle2D plotArea,
                                              Rectangle2D dataArea, RectangleEdge edge) {

       AxisState state = new AxisState( cursor );
       String[] arr_s = ScannerPlot.getFlags();
       
       // clear crosshair data
       crosshairData.clear();
       ScannerRangeAxis sra = this;
       
       if( arr_s != null ) {
          // The axis line is drawn only when the flags are set.
          if (sra.isAxisLineVisible()) {
             drawAxisLine( g2, cursor, dataArea, edge );
          }
          sra = this;
       }
       List ticks = sra.refreshTicks( g2, state, dataArea, edge );
       g2.setFont(this.getTickLabelFont());
       g2.setPaint(this.getTickLabelPaint());
       // This colour applies to the axis label only; the tick label paint is restored before the
       // tick labels are drawn.
       g2.setPaint(ChartColors.getTickLabelColor());

       // The label goes to the top of the data area only with flags set and alternate labels;
       // otherwise it goes at its left edge.
       if( arr_s != null && this.alternateLabels ) {
          // draw the axis label at the top
          AxisTickUtils.drawAxisLabelAtY( this, g2, cursor, edge, dataArea.getMinY(), getLabel() );
          if( arr_s == null )
             AxisTickUtils.drawAxisLabelAtX( this, g2, cursor, edge, dataArea.getMinX(), getLabel() );
       }
       else
          AxisTickUtils.drawAxisLabelAtX( this, g2, cursor, edge, dataArea.getMinX(), getLabel() );

       g2.setPaint( getTickLabelPaint() );
       AxisTickUtils.drawTickLabels( this, g2, cursor, dataArea, dataArea, edge, ticks );
       AxisTickUtils.drawTickMarks( this, g2, cursor, dataArea, edge, ticks );

       // Tick label space is reserved only after drawing, so the returned state includes it.
       AxisTickUtils.reserveTickLabelSpace( this, g2, edge, state, ticks );

     return state;
   }

   /**
    * Subclasses override this. getValueFormat still returns the override, not this result.
    */
   public NumberFormat createNumberFormat() {
      return getNumberFormatOverride();
   }

   @Override
   public boolean areTickMarksVisible() {
      return this.isTickMarksVisible();
   }

   @Override
   public boolean areTickLabelsVisible() {
      return this.isTickLabelsVisible();
   }

   @Override
   public Font getAxisLabelFont() {
      return getLabelFont();
   }

   @Override
   public CrosshairData getCrosshairData() {
      return crosshairData;
   }

   @Override
   public void drawMarkers(Graphics2D g2, double cursor, Rectangle2D plotArea, RectangleEdge edge) {
      // let renderer draw this axis
      renderer.drawMarkers(g2, cursor, plotArea, edge);
   }

   @Override
   public float[] calculateAnchorPoint(ValueTick tick, double cursor, Rectangle2D dataArea, RectangleEdge edge) {
      return super.calculateAnchorPoint(tick, cursor, dataArea, edge);
   }

   @Override
   public NumberFormat getValueFormat() {
      return getNumberFormatOverride();
   }
   
   /**
    * Returns the chart window configuration.
    */
    static ChartWindowConfig getWindowConfig () {
       return loadWindowConfig();
    }
}
