package com.ib.chart.plot.scroll;

import com.ib.jolt.gui.components.scroll.FlexibleScrollBar.ColoredPart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;

/**
 * Listener that recolors a scrollbar when it is locked or unlocked and puts the
 * scrolled axis back on automatic ranging when the scrollbar is unlocked.
 */
class ScrollBarLockListener implements PropertyChangeListener {

   /** the scroll support owning the observed scrollbar */
   final SingleXYPlotScrollSupport scrollSupport;

   /**
    * Standard constructor.
    * @param scrollComponent the scroll support owning the observed scrollbar
    */
   ScrollBarLockListener(SingleXYPlotScrollSupport scrollComponent) {
      scrollSupport = scrollComponent;
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      // The color follows the scrollbar's current lock state rather than the event's new value.
      SingleXYPlotScrollSupport.scrollBarOf(scrollSupport).setColor(ColoredPart.CENTER,
            scrollSupport.getScrollBarColor(SingleXYPlotScrollSupport.lockableScrollBarOf(scrollSupport).isLocked()));
      String[] data = ScrollableXYPlot.getFlags();
      SingleXYPlotScrollSupport plotScrollSupport = scrollSupport;
//@formatter:off
      if (data != null) {
      // When locked, the connector receives a change event from the scrollbar, so the axis is set
      // from the model's current position.
      if (SingleXYPlotScrollSupport.lockableScrollBarOf(plotScrollSupport).isLocked()) {
         SingleXYPlotScrollSupport.connectorOf(scrollSupport)
               .stateChanged(new ChangeEvent(SingleXYPlotScrollSupport.lockableScrollBarOf(scrollSupport)));
         return;
      }
      plotScrollSupport = scrollSupport;
      }
      // Unlocking returns the axis to automatic ranging, dropping any range set by scrolling.
      SingleXYPlotScrollSupport.axisOf(plotScrollSupport).setAutoRange(true);
    //@formatter:on
   }
}
