package trader.common.ui;

import feature.group.GroupFrame;

import belvalio.AbstractContent;

/** The default watermark: the content's name, or the window's title when the content has none. */
class ContentNameWatermark implements WatermarkStyle
{
   @Override
   public String watermarkText ( AbstractContent content, GroupFrame anchor )
   {
      if ( content != null && content.hasName () )
         return content.getName ();
      return anchor != null && anchor.getTitle () != null ? anchor.getTitle () : "";
   }
}
