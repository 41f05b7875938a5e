package norveza.columns;

import java.awt.event.MouseEvent;

import ji18n.Language;

import jtable.basic.IColumn;

import norveza.ClickTraderContext2;
import norveza.ClickTraderRow;

/**
 * A column of the click trader ladder that holds the working orders of one side at each price.
 * An inactive column shows its orders but takes no clicks.
 */
public class ClickTraderAdvOrderColumn implements IColumn<ClickTraderRow, ClickTraderContext2> {

   private final char side;
   private final String headerKey;
   private volatile boolean inactive;

   public ClickTraderAdvOrderColumn(char side, String headerKey) {
      this.side = side;
      this.headerKey = headerKey;
   }

   /** The side of the orders the column holds, Order.BUY or Order.SELL. */
   public char getSide() {
      return side;
   }

   @Override
   public String getHeaderText() {
      return Language.get(headerKey);
   }

   public boolean isInactive() {
      return inactive;
   }

   public void setInactive(boolean inactive) {
      this.inactive = inactive;
   }

   /** The tooltip of the column's header: its name, marked while the column is inactive. */
   public String getToolTip(MouseEvent e) {
      String text = getHeaderText();
      return inactive ? text + " (" + Language.get("Inactive") + ")" : text;
   }
}
