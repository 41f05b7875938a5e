/*
 * Shows a model's risk criteria for plain account rows. The account name is looked up in the
 * context's account-group models, and the criteria string is formatted as a short label for the
 * cell and as a description for the tooltip. With debug mode off, isApplicable gates the value,
 * the label and the tooltip. Group accounts, non-account rows and accounts with a blank name
 * therefore get an empty string, a cleared label and no tooltip.
 */
package jcolumn;

import jalrotor.def.AccountSpec;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jclient.AccountRow;
import jclient.OrderRow;

import jfa.models.Model;

import feature.advisorsetup.core.filters.FilterFormatter;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.StringUtils;

public class ModelCriteriaColumn extends SharedTickerColumn {
   public ModelCriteriaColumn() {
      super(4137, 5003);
      this.setWidth(140);
      this.setHeaderText(Language.translate("Criteria"));
   }

   @Override
   public Object extractValue(OrderRow row) {
      boolean releaseMode = Column.isReleaseMode();
      String empty = "";
      Object source = this;
      // A missing model for the account name also yields an empty string rather than null,
      // matching the non-applicable case.
      if (releaseMode) {
         if (!this.isApplicable(row)) {
            return empty;
         }

         source = this.getContext().getAccountGroups().getModels().get(row.getAccount().getName());
      }

      Model model = (Model) source;
      if (releaseMode) {
         if (model == null) {
            return empty;
         }
      }

      return FilterFormatter.formatLabel(model.getRiskCriteria());
   }

   @Override
   protected void renderLabel(Component component, boolean selected, OrderRow row, Object value) {
      boolean releaseMode = Column.isReleaseMode();
      boolean flag = this.isApplicable(row);
      // In release mode, applicable rows get the normal label. For other rows, a JLabel's text is
      // cleared before renderCell, so text left on a reused renderer component does not show.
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

   @Override
   public String getToolTipText(CellContext cellContext, Object value, MouseEvent event) {
      boolean debugMode = Column.isDebugMode();
      boolean flag = value instanceof OrderRow;
      Object source;
      resolved: {
         // With debug mode off, the tooltip is null unless the value is an applicable OrderRow
         // whose model exists and has non-empty risk criteria.
         if (!debugMode) {
            if (!flag) {
               return null;
            }

            source = this;
            if (debugMode) {
               break resolved;
            }

            flag = this.isApplicable((OrderRow) value);
         }

         if (!flag) {
            return null;
         }

         source = this.getContext().getAccountGroups().getModels().get(((OrderRow) value).getAccount().getName());
      }

      Model model = (Model) source;
      if (!debugMode) {
         if (model == null) {
            return null;
         }
      }

      String criteria = model.getRiskCriteria();
      if (!debugMode) {
         if (StringUtils.isEmpty(criteria)) {
            return null;
         }

         criteria = FilterFormatter.formatDescription(model.getRiskCriteria());
      }

      return criteria;
   }

   /**
    * With debug mode off, the checks run in order. A row that is not an AccountRow gives false, a
    * group account gives false, and a blank account name gives false. Only a non-group account
    * with a non-blank name gives true. In debug mode only the AccountRow test applies.
    */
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
