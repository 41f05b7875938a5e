package trader.order.confirm.muni;

import jfix.FixCharUtil;

import jcolumn.ColumnSetLayout;
import jcolumn.LayoutKeys;
import jcolumn.bond.muni.ComparableBondsColumn;

import trader.common.tag.Tags;

/**
 * Which side of the book a comparable bonds table lists for the order: a buy order is compared
 * with the offers (asks) of the bonds, a sell order with their bids. Each side keeps a layout of
 * its own, holding every comparable bonds column.
 */
public enum ComparableBondsModel$ModelType {
   BUY("Comparable Bonds Buy", Tags.BOND_ASK),
   SELL("Comparable Bonds Sell", Tags.BOND_BID);

   private final String layoutKey;
   private final Tags quoteText;
   private volatile LayoutKeys layoutType;

   ComparableBondsModel$ModelType(String layoutKey, Tags quoteText) {
      this.layoutKey = layoutKey;
      this.quoteText = quoteText;
   }

   /**
    * The layout definition of this side's table, registered under the side's key on first use;
    * a layout saved under that key is found again through LayoutKeys.fromKey.
    */
   public LayoutKeys getLayoutType() {
      LayoutKeys keys = this.layoutType;
      if (keys == null) {
         synchronized (this) {
            keys = this.layoutType;
            if (keys == null) {
               LayoutKeys registered = LayoutKeys.fromKey(this.layoutKey);
               keys = registered != null
                     ? registered
                     : new ColumnSetLayout(this.layoutKey, ComparableBondsColumn.getColumnIds(BaseBondsPanel.ColIdType.ALL), new int[0]);
               this.layoutType = keys;
            }
         }
      }
      return keys;
   }

   /**
    * The label of a quote row of the model's own security: the side's quote, the same for every
    * level of the book (the rows are ordered by level).
    */
   public Tags getBookQuoteText(int level) {
      return this.quoteText;
   }

   /** The table type of an order side: buy orders look at offers, every other side at bids. */
   public static ComparableBondsModel$ModelType modelTypeFromSide(char side) {
      return FixCharUtil.isBuySide(side) ? BUY : SELL;
   }
}
