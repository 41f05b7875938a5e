package trader.common.ui;

import cybezo.ChartSource;

import jclient.JWatermark;

/** Puts a chart window's watermark below the chart's own title strip. */
class ChartWatermarkPlacement implements WatermarkHolder
{
   private final ChartSource source;

   ChartWatermarkPlacement ( ChartSource source )
   {
      this.source = source;
   }

   @Override
   public void install ( JWatermark watermark )
   {
      // the chart draws its title at the top, so the watermark keeps clear of it
      watermark.verticalTextPosition ( javax.swing.SwingConstants.BOTTOM );
      watermark.setVisible ( source.component () != null && source.component ().isShowing () );
   }
}
