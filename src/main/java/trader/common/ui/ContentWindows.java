/*
 * Static entry points that show content objects in windows together with a watermark; examples are
 * quote details, charts and option-writing content. Each public show method ends in postContent.
 * postContent resolves the GroupFrame to anchor to and queues a PatternMatch task through
 * SwingUtilities.invokeLater, so the work runs after the current event has finished. The watermark
 * text comes from a WatermarkStyle. newWatermark builds the JWatermark, over a docked window's
 * host or over the frame itself.
 */
package trader.common.ui;

import feature.desktop.DockableWindow;
import feature.group.GroupFrame;
import feature.optionhedger.write.WriteOptionsAction;
import feature.optionhedger.write.WriteOptionsContent;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.JWatermark;

import cybezo.ChartSource;

import belvalio.AbstractContent;
import belvalio.ChartWindowContent;

import trader.quotedetails.QuoteDetailsContent;
import trader.quotedetails.QuoteDetailsOwner;
import trader.tab.ActivatableContainer;

/**
 * Helper functions for showing content objects in windows and for creating their watermarks.
 */
public class ContentWindows
{
   private static final int DEFAULT_OFFSET = 20;
   /**
    * Watermark style used for quote details and charts.
    */
   private static final WatermarkStyle DEFAULT_STYLE = new ContentNameWatermark ();
   public static final WatermarkStyle ALT_STYLE = new AltConverter ();

   private static ClientContext getClient () { return ClientContext.instance (); }

   public static void showQuoteDetails ( QuoteDetailsContent content, ActivatableContainer container, QuoteDetailsOwner owner )
   {
      // Quote details use an owner-based holder and AUTO line breaks, whereas showContent uses
      // DEFAULT.
      ContentWindows.postContent ( content, container, container, new QuoteDetailsWatermark ( owner ), DEFAULT_STYLE, true, JWatermark.LineBreak.AUTO );
   }

   /** Same as showQuoteDetails. */
   public static void bind ( QuoteDetailsContent content, ActivatableContainer container, QuoteDetailsOwner owner )
   {
      showQuoteDetails ( content, container, owner );
   }

   public static void showChart ( ChartWindowContent content, ChartSource source )
   {
      // The chart source supplies both the parent component and the anchoring frame.
      ChartWatermarkPlacement selector = new ChartWatermarkPlacement ( source );
      ContentWindows.showContent ( content, source.component (), source.frame (), selector, DEFAULT_STYLE, true );
   }

   public static void showWriteOptions ( WriteOptionsContent writeOptionsContent, WriteOptionsAction writeOptionsAction )
   {
      // The action's window serves as both parent and anchor, and the action itself is the
      // watermark style.
      AccountWatermarkUpdater viewer = new AccountWatermarkUpdater ( writeOptionsAction );
      ContentWindows.showContent ( writeOptionsContent, writeOptionsAction.getWindow (), writeOptionsAction.getWindow (), viewer, writeOptionsAction, true );
   }

   public static void showContent ( AbstractContent content, Component parent, GroupFrame anchor, WatermarkHolder handler, WatermarkStyle style, boolean visibleWhenEmbedded )
   {
      ContentWindows.postContent ( content, parent, anchor, handler, style, visibleWhenEmbedded, JWatermark.LineBreak.DEFAULT );
   }

   /** Same as showContent. */
   public static void show ( AbstractContent content, Component parent, GroupFrame anchor, WatermarkHolder handler, WatermarkStyle style, boolean visibleWhenEmbedded )
   {
      showContent ( content, parent, anchor, handler, style, visibleWhenEmbedded );
   }

   /** Shows the content anchored at the group frame that holds the container, else the active one. */
   private static void postContent ( AbstractContent content, Component parent, ActivatableContainer container, WatermarkHolder handler, WatermarkStyle style,
         boolean visibleWhenEmbedded, JWatermark.LineBreak timeStampStyle )
   {
      // Walks up the owner chain until a GroupFrame turns up; if none does, the currently active
      // group frame is used.
      java.awt.Window owner = container;
      while ( owner != null && !( owner instanceof GroupFrame ) )
      {
         owner = owner.getOwner ();
      }
      postContent ( content, parent, owner != null ? ( GroupFrame ) owner : GroupFrame.activeFrame (), handler, style, visibleWhenEmbedded, timeStampStyle );
   }

   private static void postContent ( AbstractContent content, Component parent, GroupFrame anchor, WatermarkHolder handler, WatermarkStyle style, boolean visibleWhenEmbedded,
         JWatermark.LineBreak timeStampStyle )
   {
      // All arguments are captured in the task, and nothing is shown before invokeLater runs it.
      final PatternMatch runnable = new PatternMatch ( anchor, content, handler, style, visibleWhenEmbedded, timeStampStyle, parent );
      SwingUtilities.invokeLater ( runnable );
   }

   public static JRootPane rootPaneOf ( Component component )
   {
      int flag = JtsEditableTable.flowFlag ();
      JRootPane pane = null;
      boolean isContainer = component instanceof JComponent;
      // With flowFlag nonzero, a JComponent answers its own root pane, and any other component is
      // checked as a RootPaneContainer; when neither applies the result is null.
      if ( flag != 0 )
      {
         if ( isContainer )
            return ( ( JComponent ) component ).getRootPane ();
         isContainer = component instanceof RootPaneContainer;
      }
      if ( !isContainer )
         return pane;
      pane = ( ( RootPaneContainer ) component ).getRootPane ();
      return pane;
   }

   private static JWatermark createWatermark ( AbstractContent content, GroupFrame anchor, int bitmapHeight, WatermarkStyle style, boolean repeat )
   {
      // The style derives the text from the content and the anchor frame.
      String text = style.watermarkText ( content, anchor );
      JWatermark wm = newWatermark ( anchor, text, bitmapHeight, repeat );
      return wm;
   }

   /**
    * With flowFlag nonzero, a docked DockableWindow gets a watermark over its host's content and
    * root panes; in every other case the returned watermark is built on the frame itself. Either
    * way bitmapHeight becomes the vertical offset.
    */
   public static JWatermark newWatermark ( JFrame frame, String text, int bitmapHeight, boolean repeat )
   {
      int flag = JtsEditableTable.flowFlag ();
      JWatermark wm;
      boolean docked = frame instanceof DockableWindow;
      if ( flag != 0 && docked )
         docked = ( ( DockableWindow ) frame ).isDocked ();
      if ( docked )
      {
         DockableWindow dockable = ( DockableWindow ) frame;
         wm = new JWatermark ( text, dockable.getHost ().getContentPane (), dockable.getHost ().getRootPane (), repeat );
         if ( flag != 0 )
         {
            wm.yOffset ( bitmapHeight );
            return wm;
         }
      }
      wm = new JWatermark ( text, frame, repeat );
      wm.yOffset ( bitmapHeight );
      return wm;
   }

   private ContentWindows ()
   {
   }

   /**
    * Package-level access to the private helpers for other classes in this package.
    */
   static ClientContext clientInstance () { return getClient (); }

   static JWatermark createWatermarkFor ( AbstractContent content, GroupFrame frame, int bitmapHeight, WatermarkStyle style, boolean repeat )
   {
      return createWatermark ( content, frame, bitmapHeight, style, repeat );
   }

}
