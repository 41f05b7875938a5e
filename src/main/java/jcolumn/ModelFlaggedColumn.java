/*
 * Marks plain account rows as Flagged when Model.isAllowedFor accepts the account name in the
 * current context, and shows an empty string otherwise. Label clearing and the isApplicable test
 * follow the same rules as the model criteria column. With debug mode off, group accounts and
 * blank account names stay empty.
 */
package jcolumn;

import jalrotor.def.AccountSpec;

import java.awt.Component;

import javax.swing.JLabel;

import jclient.AccountRow;
import jclient.OrderRow;

import jfa.models.Model;

import ji18n.Language;

import jutils.StringUtils;

public class ModelFlaggedColumn extends SharedTickerColumn {
   public ModelFlaggedColumn() {
      super(4138, 5004);
      this.setWidth(140);
      this.setHeaderText(Language.translate("Flagged_Accounts"));
   }

   @Override
   public Object extractValue(OrderRow row) {
      String text = "";
      if (this.isApplicable(row)) {
         String accountName = row.getAccount().getName();
         // The translated Flagged text is the only non-empty value this column produces.
         text = Model.isAllowedFor(this.getContext(), accountName) ? Language.translate("Flagged") : "";
      }

      return text;
   }

   @Override
   protected void renderLabel(Component component, boolean selected, OrderRow row, Object value) {
      boolean releaseMode = Column.isReleaseMode();
      boolean flag = this.isApplicable(row);
      // In release mode, non-applicable rows have any JLabel text cleared before renderCell runs,
      // so no earlier text remains.
      if (releaseMode) {
         if (flag) {
            super.renderLabel(component, selected, row, value);
            if (releaseMode) {
               return;
            }
         }

         if (!releaseMode) {
            ((JLabel) component).setText("");
            this.renderCell(row, selected, component);
            return;
         }

         flag = component instanceof JLabel;
      }

      if (flag) {
         ((JLabel) component).setText("");
      }

      this.renderCell(row, selected, component);
   }

   public boolean isApplicable(OrderRow row) {
      boolean debugMode = Column.isDebugMode();
      boolean flag = row instanceof AccountRow;
      if (!debugMode) {
         if (!flag) {
            return false;
         }

         flag = AccountSpec.isGroup(row.getAccount());
      }

      if (!debugMode) {
         if (flag) {
            return false;
         }

         flag = StringUtils.isBlank(row.getAccount().getName());
      }

      if (debugMode) {
         return flag;
      }

      if (!flag) {
         return true;
      }

      return false;
   }
}
