/*
 * A tool button sized against a hidden plain button labelled "Delete", so outside the mosaic look
 * and feel it is never smaller than that button and may stretch wide. The mosaic flag is read once
 * in each constructor through isMosaicLayout, which subclasses can override. In mosaic mode the
 * margins are zero and every size method returns the superclass value unchanged. setFont passes
 * the font on to the reference button so both measure text alike.
 */
package veldaren;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import trader.action.WindowAction;
import twslaunch.trader.common.ListenerBinder;

public class DeleteButton extends RoundedToolButton {
   /**
    * The maximum width used outside mosaic mode so layouts can stretch the button.
    */
   private static final int MAX_WIDTH = 5000;

   private boolean mosaic;
   // reference button whose size bounds this one outside the mosaic layout
   private JButton deleteButton = new JButton("Delete");

   public DeleteButton(WindowAction action) {
      super(action);
      configureMargin();
   }

   private void configureMargin() {
      // Read only here, so a later look-and-feel switch does not change margins or sizing.
      mosaic = isMosaicLayout();
      if (!mosaic) {
         setMargin(ListenerBinder.BUTTON_MARGIN);
      } else {
         setMargin(new Insets(0, 0, 0, 0));
      }
   }

   protected boolean isMosaicLayout() {
      return ModernLookAndFeel.computeV2Active();
   }

   public DeleteButton(String string) {
      super(string);
      configureMargin();
   }

   @Override
   public Dimension getMinimumSize() {
      Dimension min = super.getMinimumSize();
      if (mosaic) {
         return min;
      }
      // Each dimension is raised on its own, so a wider but shorter button keeps its own width and
      // takes only the reference height.
      if (min.width < deleteButton.getPreferredSize().width) {
         min = new Dimension(deleteButton.getMinimumSize().width, min.height);
      }
      if (min.height < deleteButton.getPreferredSize().height) {
         min = new Dimension(min.width, deleteButton.getMinimumSize().height);
      }
      return min;
   }

   @Override
   public Dimension getPreferredSize() {
      Dimension pref = super.getPreferredSize();
      if (mosaic) {
         return pref;
      }
      if (pref.width < deleteButton.getPreferredSize().width) {
         pref = new Dimension(deleteButton.getPreferredSize().width, pref.height);
      }
      if (pref.height < deleteButton.getPreferredSize().height) {
         pref = new Dimension(pref.width, deleteButton.getPreferredSize().height);
      }
      return pref;
   }

   @Override
   public Dimension getMaximumSize() {
      Dimension max = super.getMaximumSize();
      if (!mosaic) {
         // lets the button grow horizontally outside the mosaic layout
         max = new Dimension(MAX_WIDTH, max.height);
      }
      return max;
   }

   @Override
   public void setFont(Font font) {
      super.setFont(font);
      // Fields are initialised only after the superclass constructor returns, so a setFont call
      // made during that construction finds the reference button still null and skips it.
      if (deleteButton != null) {
         deleteButton.setFont(font);
      }
   }
}
