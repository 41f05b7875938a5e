/*
 * Label that reports the widest preferred width it has seen, so shorter text does not make it
 * narrower; the minimum and maximum sizes follow the preferred size. Except when it returns the
 * stored width, it turns off filtering on the owner panel's controller.
 */
package feature.activitymonitor.ui;

import java.awt.Dimension;

import javax.swing.JLabel;

class MaxWidthLabel extends JLabel {
   private int maxWidth;
   final ActivityMonitorPanel owner;

   private MaxWidthLabel(ActivityMonitorPanel owner) {
      this.maxWidth = 0;
      this.owner = owner;
   }

   @Override
   public final Dimension getPreferredSize() {
      int[] flags = ControlFlow.probe();
      Dimension d = super.getPreferredSize();
      MaxWidthLabel self = this;
      if (flags == null) {
         // Example: stored width 80 and text now needing 60 gives 80 wide at the current height,
         // while text needing 95 stores 95.
         if (self.maxWidth >= d.width) {
            return new Dimension(this.maxWidth, d.height);
         }

         this.maxWidth = d.width;
         self = this;
      }

      ActivityMonitorPanel.controllerOf(self.owner).setFiltering(false);
      return d;
   }

   @Override
   public final Dimension getMaximumSize() {
      return this.getPreferredSize();
   }

   @Override
   public final Dimension getMinimumSize() {
      return this.getPreferredSize();
   }

   MaxWidthLabel(ActivityMonitorPanel owner, PercentLookupImpl marker) {
      this(owner);
   }
}
