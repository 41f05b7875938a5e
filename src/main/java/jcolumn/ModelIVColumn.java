/*
 * Option-table column that shows the model implied volatility for child-order rows, formatted in
 * the context's volatility unit. Cells are coloured by whether the option cache marks the row as
 * highlighted for its view. isColored is the shared gate: extractValue and renderCell both check
 * it before they cast the row to ChildOrder and query the contract's option cache. hasVolUnit and
 * the two volatility-type setters act on the context's volatility settings, not on this column.
 */
package jcolumn;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;

import java.awt.Color;
import java.awt.Component;

import ia.ColoredColumn;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.Expiry2;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.TopView;

import jfix.ColumnFilter;
import jfix.VolType;

import ji18n.Language;

import jtable.basic.IColumn.CellColoringRule;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.StringUtils;

import optionmodel.CalculationCache;
import jtable.basic.IColumn;

class ModelIVColumn extends TickerColumn implements ColoredColumn, ColumnAware, OverlineHost, FundamentalsNotification {
   /**
    * When set, renderCell skips the highlight colours and applies applyColors2 instead.
    */
   private boolean m_prohibitDynamicColors;

   @Override
   public CellColoringRule getCellColoringRule(Object value) {
      return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
   }

   @Override
   public OverlineDataType getOverlineDataType() {
      return OverlineDataType.MARKET_DATA;
   }

   @Override
   public boolean isProhibitDynamicColors() {
      return this.m_prohibitDynamicColors;
   }

   @Override
   public void setProhibitDynamicColors(boolean prohibitDynamicColors) {
      this.m_prohibitDynamicColors = prohibitDynamicColors;
   }

   ModelIVColumn() {
      super(396, 1286, ColumnType.MODEL_IV);
      this.setAlignment(4);
   }

   @Override
   public void initialize(ClientContext context, Layout layout, int id) {
      // The id argument is ignored in favour of 396, the same number given to the constructor.
      super.initialize(context, layout, 396);
      this.setHeaderText(Language.translate("Model_IV_%"));
      this.setIdentifier(Language.translate("Model_IV_Tip"));
   }

   @Override
   public void renderCell(OrderRow row, boolean selected, Component component) {
      boolean releaseMode = Column.isReleaseMode();
      if (!releaseMode || this.m_prohibitDynamicColors) {
         this.applyColors2(component);
         return;
      }

      Contract2 contract = row.getContract();
      TopView view = row.getView();

      try {
         boolean highlighted = this.isColored(row, view, contract);
         // A row that fails isColored keeps its current foreground. A row that passes turns pink
         // when highlighted for its view and light gray otherwise. An exception from the lookup is
         // logged and leaves the foreground as it was.
         if (releaseMode) {
            if (!highlighted) {
               return;
            }

            highlighted = contract.getOptionCache().lookup((ChildOrder) row).isHighlighted(view);
         }

         Color color;
         if (highlighted) {
            color = Color.pink;
         } else {
            color = Color.lightGray;
         }

         component.setForeground(color);
      } catch (Exception e) {
         StringUtils.logException(e);
      }
   }

   @Override
   public boolean acceptsRecord(ColumnFilter filter) {
      // In release mode a null filter is rejected. Otherwise a record is accepted exactly when the
      // filter is active.
      boolean releaseMode = Column.isReleaseMode();
      if (releaseMode) {
         if (filter == null) {
            return false;
         }
      }

      boolean active = filter.isActive();
      if (!releaseMode) {
         return active;
      }

      if (active) {
         return true;
      }

      return false;
   }

   /**
    * With debug mode off, the three tests run in order and stop at the first failure. The
    * ChildOrder cast for the visibility check therefore only happens for child orders, after the
    * contract has been found calculable. In debug mode only the ChildOrder test applies.
    */
   private boolean isColored(OrderRow row, TopView view, Contract2 contract) {
      boolean debugMode = Column.isDebugMode();
      boolean flag = row instanceof ChildOrder;
      if (!debugMode) {
         if (!flag) {
            return false;
         }

         flag = CalculationCache.isCalculable(contract);
      }

      if (!debugMode) {
         if (!flag) {
            return false;
         }

         flag = ((ChildOrder) row).isVisibleIn(view);
      }

      if (debugMode) {
         return flag;
      }

      if (flag) {
         return true;
      }

      return false;
   }

   @Override
   public Object extractValue(OrderRow row) {
      String text = null;
      boolean releaseMode = Column.isReleaseMode();
      Contract2 contract = row.getContract();
      TopView view = row.getView();
      if (this.isColored(row, view, contract)) {
         VolUnit unit = this.getContext().getVolSettings().getVolUnit();

         try {
            Volatility volatility = contract.getOptionCache().lookup((ChildOrder) row).getVolatility(view);
            // In release mode an invalid volatility gives null. An exception during lookup or
            // formatting is logged and also leaves null, because text is assigned only after
            // formatting succeeds.
            if (releaseMode) {
               if (!volatility.isValid()) {
                  return text;
               }
            }

            text = Expiry2.formatVolatility(volatility, unit, contract);
         } catch (Exception e) {
            StringUtils.logException(e);
         }
      }

      return text;
   }

   @Override
   public boolean hasVolUnit() {
      return this.getContext().getVolSettings().isVolUnitDefined();
   }

   @Override
   public void setVolTypeStandard() {
      this.getContext().getVolSettings().getTypeSetter().apply(VolType.STANDARD);
   }

   @Override
   public void setVolTypeOther() {
      this.getContext().getVolSettings().getTypeSetter().apply(VolType.OTHER);
   }
}
