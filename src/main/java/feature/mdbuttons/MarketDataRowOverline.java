/*
 * An overline panel for a table row holding one market-data button laid out horizontally. A click
 * goes to a RowActionListener built from this panel, the MarketDataOverline and the row. When the
 * row is an AbstractPartitionRow, its account spec is kept for getKey and accountSpecOf.
 * isAccountAvailable decides whether a partition row qualifies. A null row fails, an inactive row
 * fails, and when ActionHelper.isActive() is true, an aggregate row also fails.
 */
package feature.mdbuttons;

import jalrotor.def.AccountSpec;

import javax.swing.BoxLayout;
import javax.swing.JButton;

import jtable.jtsrow.JtsRow;
import jtable.jtsrow.Row;
import jtable.overline.OverlineDataType;

import feature.partitions.ui.AbstractPartitionRow;

import trader.common.tag.Tags;

public class MarketDataRowOverline<R extends JtsRow> extends OverlinePanel
{
   private final JButton button;
   /**
    * Null when the row is not a partition row; getKey turns that case into the empty key.
    */
   private final AccountSpec accountSpec;


   @Override
   public OverlineDataType getOverlineDataType()
   {
      // Reported as non-mark-price market data, a different type from PermissionButton's
      // MARKET_DATA.
      return OverlineDataType.NON_MARK_PRICE_MARKET_DATA;
   }


   public MarketDataRowOverline(R row, MarketDataOverline<R> marketDataOverline)
   {
      boolean flag1 = ActionHelper.isActive();
      MarketDataRowOverline self = this;
      self.setLayout ( new BoxLayout ( this, BoxLayout.LINE_AXIS ) );
      self = this;
      self.setBorder ( OverlinePanel.emptyBorder );
      self = this;
      self.setOpaque ( false );
      self = this;
      button = self.createButton( Tags.MARKET_DATA_LABEL );
      boolean active = flag1;
      self = this;
      self.add ( self.button );
      self = this;
      self.button.addActionListener ( new RowActionListener ( this, marketDataOverline, row ) );
      self = this;
      self.button.setVisible(true);

      Row row1 = row;
      AccountSpec accountSpec2;
      // Both branches give the same result: the partition row's account spec, or null for any
      // other kind of row.
      if(active){
         if(!(row1 instanceof AbstractPartitionRow )){
            accountSpec2 = null;
         }else {
            AbstractPartitionRow partitionRow = (AbstractPartitionRow)row1;
            accountSpec2 = partitionRow.getAccountSpec();
         }
      }else {
         accountSpec2 = row1 instanceof AbstractPartitionRow ? ((AbstractPartitionRow)row1).getAccountSpec() : null;
      }

      accountSpec = accountSpec2;
   }

   public static boolean isAccountAvailable(AbstractPartitionRow partitionRow)
   {
      boolean flag1 = ActionHelper.isActive();
      AbstractPartitionRow row1 = partitionRow;
      if(flag1){
         // A null row is reported as unavailable rather than dereferenced.
         if(row1 == null)
            return(false);

         row1 = partitionRow;
      }

      boolean active = row1.isActive();
      if (!flag1)
         return (active);

      if (!active)
         return (false);

      // The cast needs every active partition row passed here to also be PartitionAware; any other
      // row makes it throw ClassCastException.
      PartitionAware pa = (PartitionAware)partitionRow;
      boolean flag2 = pa.isAggregate();
      if(flag1){
         // An aggregate row is rejected, so only active, non-aggregate partition rows are
         // available.
         if(flag2)
            return(false);
         return (true);
      }else {
         return(flag2);
      }
   }

   /**
    * The key the table settings keep the row's market data state under: the account of the
    * partition row, or empty for a row without one.
    */
   static String getKey(MarketDataRowOverline overline)
   {
      return overline.accountSpec == null ? "" : String.valueOf(overline.accountSpec.getAccount());
   }

   static AccountSpec accountSpecOf(MarketDataRowOverline overline)
   {
      return overline.accountSpec;
   }
}
