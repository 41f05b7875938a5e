package com.ib.chart.plot.scroll;

import com.ib.jolt.gui.components.scroll.FlexibleScrollBar;

/**
 * Listener on the scrollbar of a scroll support: a scroll or resize by the user locks the bar, so
 * the axis keeps the range the user chose instead of ranging automatically with the data.
 */
class ScrollBarUpdateListener implements FlexibleScrollBar.Listener {
   /** the scroll support owning the observed scrollbar */
   final SingleXYPlotScrollSupport scrollSupport;

   ScrollBarUpdateListener(SingleXYPlotScrollSupport scrollSupport) {
      this.scrollSupport = scrollSupport;
   }

   /** Redraws the bar once the value settles */
   @Override
   public void onValueChanged(boolean valueIsAdjusting) {
      if (!valueIsAdjusting) {
         SingleXYPlotScrollSupport.scrollBarOf(scrollSupport).repaint();
      }
   }

   /** A thumb dragged to a new size zooms the axis: the bar locks */
   @Override
   public void onSliderResized(FlexibleScrollBar.Thumb src, FlexibleScrollBar.Resize resize) {
      if (resize != FlexibleScrollBar.Resize.NONE) {
         lock();
      }
   }

   /** The thumb moved by the user scrolls the axis: the bar locks */
   @Override
   public void onSliderMoved() {
      lock();
   }

   private void lock() {
      if (!scrollSupport.isLocked()) {
         scrollSupport.setLocked(true);
      }
   }
}
