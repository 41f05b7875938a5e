/*
 * Shows and edits an order's FIX settlement type. initialize builds a combo box of
 * FixSettlementType.ALL and wraps it in a MiscCellEditor. updateTextField preselects the order's
 * current type, setValue writes the chosen type's code back and marks the order dirty, and
 * extractValue supplies the display name. initialize has to run first, because editorCombo is
 * created there.
 */
package jcolumn;

import norrivio.attribs.blotter.SettlementTypeAttribute;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.JComboBox;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jcolumn.sort.SortContext;

import jfix.FixSettlementType;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils;

public class SettlementTypeColumn extends OrderColumn {

   /**
    * One comparator instance serves every column of this class. comparatorFor also registers it as
    * the sort comparator before returning the variant for the column's direction.
    */
   private static final SettlingOrderComparator sortHelper = new SettlingOrderComparator(true);
   
   @Override
   public Comparator<TableRow> comparatorFor(SortContext ctx) {
      setSortComparator(sortHelper);
      return sortHelper.forDirection(ctx.getColumnData().getDirection());
   }

   public SettlementTypeColumn() {
      super(3465, ColumnType.SETTLEMENT_TYPE);
      m_alignment = 2;
      
   }

   private transient JComboBox<FixSettlementType> editorCombo;

   @Override
   public void initialize(ClientContext context, Layout panel, int columnId) {
      boolean release = Column.isReleaseMode();
      if (release) {
         // With settlement disabled, the column removes itself from the layout and returns before
         // any editor is built.
         if (!this.getContext().getSettlementConfig().isEnabled()) {
            panel.getColumns().remove(this);
            return;
         }

         super.initialize(context, panel, 3465);
         this.setHeaderText(Tags.SETTLEMENT_TYPE.getLabel());
         this.setTooltip(Tags.SETTLEMENT_TYPE_TIP.getLabel());
         this.identifier = Tags.SETTLEMENT_TYPE.getLabel();
         this.editorCombo = new JComboBox<>(FixSettlementType.ALL);
      }

      // Runs after the release branch, so the editor wraps the combo created there.
      this.cellEditor = new MiscCellEditor(this.editorCombo, false);
   }

   @Override
   public boolean isEditable(CellContext cellContext, Object row) {
      Order order = this.resolveData((TableRow)row);
      // A row without a resolved order is never editable.
      return order != null && SettlementTypeAttribute.INSTANCE.canEdit(order);
   }

   @Override
   public void updateTextField(CellContext cellContext, Object row, Component component, boolean selected) {
      Order order = this.resolveData((TableRow)row);
      boolean release = Column.isReleaseMode();
      if (release && order == null) {
         return;
      }

      // A null or empty settlement code leaves the combo's current selection as it is.
      if (CollectionUtils.isNotEmpty(order.getFixFields().getSettlementType())) {
         this.editorCombo.setSelectedItem(FixSettlementType.fromCode(order.getFixFields().getSettlementType()));
      }
   }

   @Override
   public void setValue(CellContext cellContext, Object row, Object fixSettlementType) {
      boolean release = Column.isReleaseMode();
      Order order = this.resolveData((TableRow)row);
      Object selected = order;
      if (release) {
         if (order == null) {
            return;
         }

         selected = fixSettlementType;
      }

      // In release mode this casts the value chosen in the editor.
      FixSettlementType type = (FixSettlementType)selected;
      if (release) {
         // When the attribute does not apply to the order, nothing is written and the order is not
         // marked dirty.
         if (!SettlementTypeAttribute.INSTANCE.isApplicable(order)) {
            return;
         }

         order.getFixFields().setSettlementType(type.getCode());
      }

      order.setDirty(true);
   }

   @Override
   public Object extractValue(TableRow row) {
      // An invalid order gives null. An applicable order gives the display name of its own code.
      // Otherwise the default type's name is shown only when the attribute has a default for the
      // order, and null is returned if it has none.
      String text = null;
      boolean release = Column.isReleaseMode();
      Order order = row.getOrder();
      boolean flag = Order.isInvalid(order);
      if (release) {
         if (flag) {
            return text;
         }

         if (SettlementTypeAttribute.INSTANCE.isApplicable(row.getOrder())) {
            return FixSettlementType.fromCode(row.getOrder().getFixFields().getSettlementType()).getDisplayName();
         }

         flag = SettlementTypeAttribute.INSTANCE.hasDefault(order);
      }

      if (flag) {
         text = FixSettlementType.DEFAULT.getDisplayName();
      }

      return text;
   }

}
