package feature.notification;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Gives every child the whole inner area of the parent. While a replacement runs, the old
 * component slides up out of the area and the new one slides in from below, by the progress
 * set between 0 and 1.
 */
public class ReplaceableComponentLayout implements LayoutManager
{
   private Component outgoing;
   private Component incoming;
   private double progress;

   /** Starts replacing oldComponent by newComponent at progress 0. */
   public void replace( Component oldComponent, Component newComponent)
   {
      outgoing = oldComponent;
      incoming = newComponent;
      progress = 0;
   }

   public void setProgress( double progress)
   {
      this.progress = Math.max( 0, Math.min( 1, progress));
   }

   /** Ends the replacement; the children fill the area again. */
   public void reset()
   {
      outgoing = null;
      incoming = null;
      progress = 0;
   }

   @Override
   public void addLayoutComponent( String name, Component comp)
   {
   }

   @Override
   public void removeLayoutComponent( Component comp)
   {
      if (comp == outgoing || comp == incoming) {
         reset();
      }
   }

   @Override
   public Dimension preferredLayoutSize( Container parent)
   {
      return size( parent, true);
   }

   @Override
   public Dimension minimumLayoutSize( Container parent)
   {
      return size( parent, false);
   }

   @Override
   public void layoutContainer( Container parent)
   {
      synchronized (parent.getTreeLock()) {
         Insets in = parent.getInsets();
         int w = parent.getWidth() - in.left - in.right;
         int h = parent.getHeight() - in.top - in.bottom;
         if (incoming != null && incoming.getParent() != parent) {
            parent.add( incoming);
         }
         int shift = (int) Math.round( h * progress);
         for (Component c : parent.getComponents()) {
            if (outgoing != null && c == outgoing) {
               c.setBounds( in.left, in.top - shift, w, h);
            } else if (outgoing != null && c == incoming) {
               c.setBounds( in.left, in.top + h - shift, w, h);
            } else {
               c.setBounds( in.left, in.top, w, h);
            }
         }
      }
   }

   /** The largest child size plus the insets. */
   private static Dimension size( Container parent, boolean preferred)
   {
      synchronized (parent.getTreeLock()) {
         int w = 0;
         int h = 0;
         for (Component c : parent.getComponents()) {
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            w = Math.max( w, d.width);
            h = Math.max( h, d.height);
         }
         Insets in = parent.getInsets();
         return new Dimension( w + in.left + in.right, h + in.top + in.bottom);
      }
   }
}
