/*
 * One model's cash balance in a single currency, shown as a row built on CellValue from the
 * balance's currency and amount. The row key joins the model's account code and the currency, and
 * the title shows the model name only after setNamed(true). InvestmentModelRow.updateRows matches
 * these rows by getCurrency and refreshes them through setEntry.
 */
package feature.partitions.ui;

import feature.partitions.Model2;
import feature.partitions.CashBalance;

import jclient.ValueProvider;
import jclient.CellValue;
import jclient.BlotterComponent;

import jcolumn.Column;
import jcolumn.style.StyleDecoration;

import jtable.row.RowIdentity;

import trader.common.tag.Tags;

public class ModelEntryRow extends CellValue implements PartitionNode, RowIdentity, NamedRow {
   private CashBalance entry;
   private final String key;
   private boolean named;
   private final Model2 root;
   private final PartitionRowState iconModel;

   @Override
   public int getRowType() {
      return 21;
   }

   public CashBalance getEntry() {
      return this.entry;
   }

   @Override
   public String getTitle() {
      return !this.named ? null : this.root.getName();
   }

   @Override
   public String getRowKey() {
      return this.key;
   }

   @Override
   public PartitionRowState getState() {
      return this.iconModel;
   }

   @Override
   public boolean isActive() {
      return this.getState().isActive();
   }

   @Override
   public String getDisplayName() {
      return this.getTitle();
   }

   /** The tooltip of the row in the column: its model's name and the currency of its cash. */
   public String getTooltipFor(jcolumn.Column column) {
      // For example, a model named Growth with a EUR balance gives "Growth (EUR)"; with no balance
      // or no currency the result is just "Growth".
      String name = this.root.getName();
      String currency = this.entry == null ? null : this.entry.getCurrency();
      return currency == null ? name : name + " (" + currency + ")";
   }

   /**
    * Stores the balance and pushes its amount into the cell value so both agree; a null balance
    * throws.
    */
   public void setEntry(CashBalance balance) {
      this.entry = balance;
      setAmount(balance.getAmount());
   }

   public void setNamed(boolean named) {
      this.named = named;
   }

   /**
    * Account code ACC and currency EUR give "ACC.EUR".
    */
   public static String buildKey(Model2 model, CashBalance balance) {
      return model.getAccount().getAccountCode() + "." + balance.getCurrency();
   }

   public ModelEntryRow(jtable.row.BaseRowTable owner, Model2 model, CashBalance balance, int depth) {
      super(owner, balance.getCurrency(), balance.getAmount());
      this.entry = balance;
      this.root = model;
      this.iconModel = new PartitionRowState(false);
      this.iconModel.setIconType(IconFactory.IconType.UNDEFINED);
      this.iconModel.setDepth(depth);
      this.key = buildKey(model, balance);
   }

   /**
    * An empty balance always reports 0.0, whatever amount is stored.
    */
   @Override
   public double getValue(ValueProvider provider, boolean flag) {
      return this.entry.isEmpty() ? 0.0D : super.getValue(provider, flag);
   }

   /**
    * When the column's cell value is a StyleDecoration array, the texts are joined in order, and
    * an empty array gives an empty string. Any other value yields the currency, a space and the
    * cash tag text.
    */
   public String formatColumn(Column column) {
      StringBuilder sb = new StringBuilder();
      Object obj;
      if (!((obj = column.getCellValue(this)) instanceof StyleDecoration[])) {
         sb.append(this.getCurrency()).append(" ").append(Tags.CASH.getText());
         return sb.toString();
      } else {
         StyleDecoration[] decorations = (StyleDecoration[]) obj;
         int length = decorations.length;

         for(int i = 0; i < length; ++i) {
            StyleDecoration decoration = decorations[i];
            sb.append(decoration.getText());
         }

         return sb.toString();
      }
   }
}
