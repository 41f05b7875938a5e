/*
 * Defines the total cash balance column, whose table cells are not editable, and renders leaf rows
 * as account labels. applyEdit parses the new cash value and moves the difference onto the
 * account's Core segment balance, so the two balances together keep their sum. It then tells the
 * model its data changed. initEditor fills a text field with the current cash balance.
 */
package jalrotor.marketvalue;

import jalrotor.AccountBalance;
import jalrotor.AccountNames;
import jalrotor.def.AccountSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;

import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.modern.ModernSpacingSystem.InsetType;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.document.JtsTextField;
import trader.common.tag.Tags;

import twslaunch.veldaren.plaf.modern.ModernColorAdjustment;

class MTotalCashBalance extends MarketValueColumn {
   MTotalCashBalance() {
      super(Tags.TOTAL_CASH_BALANCE.getKey(), "M_Cash_Balance_Tip", 10, 2, 4);
   }

   @Override
   public boolean isCellEditable(CellContext cc, Object value) {
      return false;
   }

   @Override
   public TableCellEditor getCellEditor(CellContext cc, Object o) {
      return null;
   }

   @Override
   public void initEditor(CellContext cc, Object record, Component component, boolean selected) {
      JtsTextField textComponent = (JtsTextField)component;
      AccountBalance balance = (AccountBalance)record;
      // The casts assume a JtsTextField editor and an AccountBalance record.
      textComponent.setText("" + balance.getCashBalance());
   }

   @Override
   public void applyEdit(CellContext cc, Object record, Object result) {
      StringUtils[] ar = MarketValueColumn.guard();
      AccountBalance changeRecord = (AccountBalance)record;
      double originalValue = changeRecord.getCashBalance();
      // An empty result counts as zero, while a non-numeric string makes parseDouble throw
      // NumberFormatException.
      double editedValue = (double)0.0F;
      if (ar != null || StringUtils.isNotEmpty((String)result)) {
         editedValue = Double.parseDouble((String)result);
      }

      // For example, a balance of 100 edited to 150 gives a difference of 50, so Core falls by 50
      // and the edited record becomes 150.
      double difference = editedValue - originalValue;
      // the change is offset against the account's Core segment
      AccountSpec baseSpec = new AccountSpec(changeRecord.getSpec().getAccountId(), "Core");
      PortfolioTableModel ptm = (PortfolioTableModel)cc;
      AccountBalance coreBalance = ptm.findBalance(baseSpec);
      AccountBalance target = coreBalance;
      if (ar == null) {
         // Without a Core segment in the model, the edit is dropped and nothing changes.
         if (coreBalance == null) {
            return;
         }

         // Core is adjusted first. If the edited record is the Core segment itself, the next write
         // replaces this with the edited value.
         coreBalance.setCashBalance(coreBalance.getCashBalance() - difference);
         target = changeRecord;
      }

      target.setCashBalance(editedValue);
      cc.fireTableDataChanged();
   }

   @Override
   public void configureRenderer(CellContext cc, Object value, Component component, boolean isSelected, boolean hasFocus) {
      StringUtils[] ar = MarketValueColumn.guard();
      // Non-leaf rows get the default rendering. Leaf rows become a right-aligned label with a
      // leaf icon, the formatted account code and a yellow background at 60 percent opacity.
      if (ar == null && !(value instanceof MarketValueLeafRow)) {
         super.configureRenderer(cc, value, component, isSelected, hasFocus);
      } else {
         MarketValueLeafRow rowObject = (MarketValueLeafRow)value;
         Font f = component.getFont();
         JLabel label = (JLabel)component;
         label.setIcon(Icons.LEAF_ROW.getIcon());
         label.setBorder(ModernSpacingSystem.InsetType.INLINE_RIGHT.getInset(f, ModernSpacingSystem.InsetSize.M));
         label.putClientProperty(2206, true);
         label.setText(AccountNames.format(rowObject.getAccount().getAccountCode(), true, false, false));
         label.setHorizontalAlignment(4);
         Color color = UIManager.getColor("ModernSystemyellow");
         label.setBackground(ModernColorAdjustment.adjustColor(color, ModernColorAdjustment.OPACITY_60));
         if (ar != null) {
            super.configureRenderer(cc, value, component, isSelected, hasFocus);
         }
      }
   }

   @Override
   public TableCellRenderer getCellRenderer(CellContext cc) {
      return TextRenderer.INSTANCE;
   }
}
