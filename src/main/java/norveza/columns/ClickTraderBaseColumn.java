package norveza.columns;

import ji18n.Language;

import jfix.FixCharUtil;

import jtable.basic.IColumn;

import norveza.ClickTraderContext2;
import norveza.ClickTraderRow;

/**
 * An order column of the click trader ladder: at each price it shows the working orders of one
 * side, which its component spec names. Dragging one of its cells moves those orders.
 */
public class ClickTraderBaseColumn implements IColumn<ClickTraderRow, ClickTraderContext2> {

   /** What part of a price level the column shows: the orders of one side, and its header. */
   public static final class ComponentSpec {
      private final FixCharUtil key;
      private final String headerKey;

      public ComponentSpec(FixCharUtil key, String headerKey) {
         this.key = key;
         this.headerKey = headerKey;
      }

      /** The side whose orders the column shows. */
      public FixCharUtil getKey() {
         return key;
      }

      public String getHeaderKey() {
         return headerKey;
      }
   }

   private final ComponentSpec componentSpec;

   public ClickTraderBaseColumn(ComponentSpec componentSpec) {
      this.componentSpec = componentSpec;
   }

   public ComponentSpec getComponentSpec() {
      return componentSpec;
   }

   @Override
   public String getHeaderText() {
      return Language.get(componentSpec.getHeaderKey());
   }

   /** Shows the row's current orders again after orders were moved to its price. */
   public void updatePrice(ClickTraderContext2 context, ClickTraderRow row) {
      if (context == null || row == null) {
         return;
      }
      int index = context.indexOfPrice(row.getPrice());
      if (index >= 0) {
         context.fireTableRowsUpdated(index, index);
      }
   }
}
