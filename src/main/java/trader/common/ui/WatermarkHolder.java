package trader.common.ui;

import jclient.JWatermark;

/**
 * Takes the watermark made for a content window and keeps it with the view that shows the
 * content, for example to update or remove it later.
 */
public interface WatermarkHolder
{
   void install ( JWatermark watermark );
}
