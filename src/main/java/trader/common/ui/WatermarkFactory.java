package trader.common.ui;

import java.awt.Component;

import jclient.JWatermark;

/**
 * Makes the text watermarks laid over a window's root pane.
 */
public final class WatermarkFactory
{
   private WatermarkFactory ()
   {
   }

   /**
    * A watermark with the text over the window, moved down by yOffset pixels; repeat tiles it
    * over the whole pane.
    */
   public static JWatermark create ( Component window, String text, int yOffset, boolean repeat )
   {
      JWatermark watermark = new JWatermark ( text, window, repeat );
      watermark.yOffset ( yOffset );
      return watermark;
   }
}
