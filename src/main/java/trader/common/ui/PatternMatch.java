package trader.common.ui;

import feature.desktop.DockableWindow;
import feature.group.GroupFrame;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JMenuBar;

import belvalio.AbstractContent;

import jclient.JWatermark;

/**
 * Shows a content in its window: makes the window's watermark from the style, with the time the
 * content was shown, and hands it to the content's handler. A docked window gets the watermark
 * only when the content wants it while embedded.
 */
class PatternMatch implements Runnable
{
   private final GroupFrame anchor;
   private final AbstractContent content;
   private final WatermarkHolder handler;
   private final WatermarkStyle style;
   private final boolean visibleWhenEmbedded;
   private final JWatermark.LineBreak timeStampStyle;
   private final Component parent;

   PatternMatch ( GroupFrame anchor, AbstractContent content, WatermarkHolder handler, WatermarkStyle style, boolean visibleWhenEmbedded,
         JWatermark.LineBreak timeStampStyle, Component parent )
   {
      this.anchor = anchor;
      this.content = content;
      this.handler = handler;
      this.style = style;
      this.visibleWhenEmbedded = visibleWhenEmbedded;
      this.timeStampStyle = timeStampStyle;
      this.parent = parent;
   }

   @Override
   public void run ()
   {
      if ( anchor == null || content == null || content.isDisposed () )
         return;
      boolean embedded = anchor instanceof DockableWindow && ( ( DockableWindow ) anchor ).isDocked ();
      if ( embedded && !visibleWhenEmbedded )
         return;
      JMenuBar menu = anchor.getJMenuBar ();
      int bitmapHeight = menu != null && menu.isVisible () ? menu.getHeight () : 0;
      String stamp = DateFormat.getTimeInstance ( DateFormat.SHORT ).format ( new Date () );
      // the time goes on a line of its own when the text may break, else after the text
      String separator = timeStampStyle == JWatermark.LineBreak.AUTO ? "\n" : " ";
      WatermarkStyle stamped = ( c, a ) -> style.watermarkText ( c, a ) + separator + stamp;
      JWatermark watermark = ContentWindows.createWatermarkFor ( content, anchor, bitmapHeight, stamped, false );
      if ( handler != null )
         handler.install ( watermark );
      if ( parent != null )
         parent.repaint ();
   }
}
