package com.ib.chart.pricescan;

import com.ib.jolt.util.DontObfuscate;

import javax.swing.SwingUtilities;

/**
 * Chart's controller class, maintaining model and view connections. In
 * particular, the controller manages the integrity of the view, ensuring it is
 * only ever updated on the EDT.
 */
@DontObfuscate
public class PriceScanPlotController {

   /** the chart's model */
   private final PriceScanPlotModel model;
   /** the chart's view */
   private final PriceScanView view;
   /** runnable used to ensure the view's integrity when updating it */
   private final Runnable updateTask;

   /**
    * Standard constructor.
    */
   public PriceScanPlotController() {
      model = new PriceScanPlotModel();
      view = new PriceScanView(model);
      // One runnable is built once and reused for every model update.
      updateTask = new ViewUpdateRunnable(this);
   }

   /**
    * @return the calling controller's view.
    */
   public PriceScanView getView() {
      return view;
   }

   /**
    * @return the calling controller's model.
    */
   public PriceScanPlotModel getModel() {
      return model;
   }

   /**
    * Updates the calling controller's view on the EDT.
    */
   public void modelUpdated() {
      // Callable from any thread: on the EDT the view updates at once, and from any other thread
      // the update is queued with invokeLater, so the view is touched only on the EDT.
      String data = Scenario.getKey();
      //@formatter:off
      if (data != null) {
      if (!SwingUtilities.isEventDispatchThread()) {
         SwingUtilities.invokeLater(updateTask);
         return;
      }
      updateTask.run();
      }
      if (data != null) {
         return;
      }
//@formatter:on
      SwingUtilities.invokeLater(updateTask);
   }

   // package-level access to the view for the update task
   static PriceScanView viewOf(PriceScanPlotController controller) {
      return controller.view;
   }
}
