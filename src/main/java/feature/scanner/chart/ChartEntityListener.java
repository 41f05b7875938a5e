package feature.scanner.chart;

import java.awt.Cursor;
import java.util.function.Consumer;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.XYItemEntity;

/**
 * Handles selection of list items based on where the 
 * user clicked on the chart.
 */
class ChartEntityListener implements ChartMouseListener {
   
   final ChartPanel panel;
   final ScannerChartView owner;
   
   /**
    * Ctor
    * @param owner
    * @param panel
    */
   ChartEntityListener( ScannerChartView owner, ChartPanel panel) {
      this.owner = owner;
      this.panel = panel;
   }

   @Override
   public void chartMouseClicked(ChartMouseEvent cme) {
      // Only a click on a plotted item selects. The plot calls back notifyListeners with the
      // chosen index.
      if (cme.getEntity() instanceof XYItemEntity) {
         ScannerPlot plot = ScannerChartView.getPlot(owner);
         plot.selectItem(((XYItemEntity) cme.getEntity()).getItem(), this::notifyListeners);
      }
   }
   
   /**
    * Manages the 'hover' state of the chart items and the mouse cursor.
    */
   @Override
   public void chartMouseMoved(ChartMouseEvent cme) {
      // With flags set, an item under the mouse gets the hand cursor and the hover, and the method
      // returns early. Anywhere else the default cursor is restored. With null flags the cursor is
      // left as is and only the hover is cleared.
      String[] arr_s = ScannerPlot.getFlags();
      
      if( arr_s != null ) {
         // first - update our mouse cursor
         if (cme.getEntity() instanceof XYItemEntity) {
            this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            // hover the item under the mouse
            ScannerPlot plot = ScannerChartView.getPlot(owner);
            plot.hoverItem(((XYItemEntity) cme.getEntity()).getItem());

             if( arr_s != null )
                return;
         }
         this.panel.setCursor(Cursor.getDefaultCursor());
      }
      ScannerPlot plot = ScannerChartView.getPlot(owner);
      plot.clearHover();
   }
   
   /**
    * @param index
    */
   private void notifyListeners(Integer index) {
      // Iterates the view's live ArrayList, so a listener must not add or remove listeners from
      // inside accept.
      ScannerChartView.getListeners(owner).forEach( l -> fire( index, (Consumer) l) );
   }

   private static void fire( Integer index, Consumer listener) {
      listener.accept(index);
   }
}
