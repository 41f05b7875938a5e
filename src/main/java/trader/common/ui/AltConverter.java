/*
 * Joins window title and content name, e.g. "Orders" and "AAPL" give "Orders - AAPL".
 */
package trader.common.ui;

import feature.group.GroupFrame;

import belvalio.AbstractContent;

/** A watermark naming both the window and the content: "Window - Content". */
class AltConverter implements WatermarkStyle
{
   @Override
   public String watermarkText ( AbstractContent content, GroupFrame anchor )
   {
      String window = anchor != null && anchor.getTitle () != null ? anchor.getTitle () : "";
      String name = content != null && content.hasName () ? content.getName () : "";
      // With no title only the name is used; a missing or repeated name gives only the title.
      if ( window.isEmpty () )
         return name;
      if ( name.isEmpty () || name.equals ( window ) )
         return window;
      return window + " - " + name;
   }
}
