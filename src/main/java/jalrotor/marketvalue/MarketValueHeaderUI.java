package jalrotor.marketvalue;

import java.awt.Font;

import veldaren.plaf.JtsLFTableHeaderUI;

/** Header look of the market value table: the application's header look in the table's own font. */
class MarketValueHeaderUI extends JtsLFTableHeaderUI {
   private final TooltipMarketTable header;

   MarketValueHeaderUI(TooltipMarketTable header) {
      this.header = header;
   }

   @Override
   protected Font getHeaderFont() {
      Font font = header.marketTable.getFont();
      return font != null ? font : super.getHeaderFont();
   }
}
