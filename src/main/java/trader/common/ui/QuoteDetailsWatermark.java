package trader.common.ui;

import jclient.JWatermark;

import trader.quotedetails.QuoteDetailsOwner;

/** Keeps the watermark of a quote details window; it is shown while the window has a tab. */
class QuoteDetailsWatermark implements WatermarkHolder
{
   private final QuoteDetailsOwner owner;
   private JWatermark watermark;

   QuoteDetailsWatermark ( QuoteDetailsOwner owner )
   {
      this.owner = owner;
   }

   @Override
   public void install ( JWatermark watermark )
   {
      // a watermark installed earlier is replaced, not stacked
      if ( this.watermark != null && this.watermark != watermark )
         this.watermark.destroy ();
      this.watermark = watermark;
      watermark.setVisible ( owner == null || owner.getTab () != null );
   }
}
