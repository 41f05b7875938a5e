/*
 * Column for an order's clearing attribute, shown only where allocation columns are allowed,
 * allocation is not disabled and clearing is enabled. initialize hands a SettlingFirmEditorTask to
 * StringUtils.runLater; that task sets the clearing combo through the static accessors. isEditable
 * narrows the combo's list with a ClearingFilter for the order, and updateTextField records the
 * current row and table and binds the combo to this column. setValue either applies
 * RoutingStrategy or stores the value through the superclass. Displayed values come first from a
 * row override, then from ClearingAccounts formatting of the order's clearing source.
 */
package jcolumn;

import norrivio.attribs.Clearing;
import norrivio.attribs.ClearingAttrib;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

import allocation.profiles.AllocationProfile;

import feature.blotter.OverridableRow;
import feature.blotter.entry.BlotterEntry;
import feature.clearing.ClearingAccounts;
import feature.clearing.ClearingComboBox;
import feature.clearing.ClearingFilter;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jfix.FixOrderState;

import ji18n.Language;

import belvalio.RoutingStrategy;

import jtable.basic.CellContext;

import jutils.StringUtils;

import qmor.orders.AdditionalParameterType;

import trader.permticket.flowline.FlowLineOrderEditorFlavour;

public class SettlingFirmColumn extends AttributeColumn<ClearingAttrib> implements EditableCell {
   /**
    * Set only by SettlingFirmEditorTask through setClearingCombo; until then it is null.
    */
   private transient JComboBox<?> clearingCombo;
   /**
    * Recorded by updateTextField (in release mode) and returned by getTable.
    */
   private transient CellContext<?> currentTable;
   /**
    * Recorded by every updateTextField call and returned by getCurrentRow.
    */
   private transient TableRow currentRow;

   @Override
   public CellContext<?> getTable() {
      return this.currentTable;
   }

   @Override
   public TableRow getCurrentRow() {
      return this.currentRow;
   }

   public SettlingFirmColumn() {
      super(ClearingAttrib.CLEARING, ColumnType.SETTLING_FIRM);
      this.setWidth(90);
      this.setHeaderText(Language.get("Clearing"));
      this.setIdentifier(Language.get("Column_Tip_34"));
   }

   @Override
   public boolean isAllowed(TableRow row) {
      boolean debug = Column.isDebugMode();
      boolean allowed = FlowLineOrderEditorFlavour.allowAllocationColumns(row);
      if (debug) {
         return allowed;
      }

      return allowed && !this.getContext().getSettings().isAllocationDisabled() && this.getContext().isClearingEnabled();
   }

   @Override
   public void initialize(ClientContext context, Layout panel, int columnId) {
      super.initialize(context, panel, columnId);
      // clearingCombo is assigned only when this task runs, so the code before it must allow a
      // null combo.
      StringUtils.runLater(new SettlingFirmEditorTask(this, panel));
   }

   @Override
   public boolean isEditable(CellContext cellContext, Object row) {
      boolean dbm = Column.isDebugMode();
      Order order = ((TableRow)row).getOrder();
      if (dbm) {
         return order.isReadOnly();
      }

      // Only an order in EDITABLE state that is not read-only can be edited.
      if (order == null || order.getState() != FixOrderState.EDITABLE || order.isReadOnly()) {
         return false;
      }

      // With simplified clearing, the only question left is whether the order's clearing is fixed.
      if (this.getContext().isSimplifiedClearing()) {
         return !order.hasFixedClearing();
      }

      // As a side effect of the check, the dropdown is narrowed to the clearing choices for this
      // order.
      if (this.clearingCombo != null) {
         ((ClearingComboBox)this.clearingCombo).getListModel().setFilter(new ClearingFilter(order));
      }

      boolean editable = super.isEditable(cellContext, row);
      // If the superclass refuses and the order has no allocation, the answer is no. Otherwise the
      // clearing rules below decide, even when the superclass accepted.
      if (!editable && !order.usesAllocation()) {
         return false;
      }

      // Otherwise the cell is editable only while no clearing is set or it equals
      // NULL_CLEARING_ALT.
      if (ClearingAccounts.isEligibleOrder(order) || order.allowsClearing()) {
         return true;
      }

      Clearing clearing = order.getClearing();
      return clearing == null || order.getClearing() == Clearing.NULL_CLEARING_ALT;
   }

   @Override
   public String getToolTipText(CellContext cellContext, Object row, MouseEvent event) {
      TableRow tableRow = (TableRow)row;
      boolean release = Column.isReleaseMode();
      Order order = tableRow.getOrder();
      if (!release || order != null) {
         // The tooltip is the order's allocation profile describing the order. In release mode, a
         // missing order or profile gives no tooltip.
         AllocationProfile profile = order.getAllocationProfile();
         return release && profile == null ? null : profile.describe(order);
      } else {
         return null;
      }
   }

   @Override
   public void updateTextField(CellContext cellContext, Object row, Component component, boolean selected) {
      // The row is recorded before the simplified-clearing early return, so getCurrentRow reflects
      // every prepared cell.
      this.currentRow = (TableRow)row;
      boolean release = Column.isReleaseMode();
      if (release) {
         this.currentTable = cellContext;
         // Simplified clearing closes the combo's helper and does not bind the combo to this
         // column.
         if (this.getContext().isSimplifiedClearing()) {
            ((ClearingComboBox)this.clearingCombo).closeHelper();
            return;
         }
      }

      ((ClearingComboBox)this.clearingCombo).applyColumnSource(this);
   }

   @Override
   public Object extractValue(TableRow row) {
      boolean release = Column.isReleaseMode();
      if (release && row instanceof OverridableRow) {
         // An override stored on the row for this column takes precedence over the order's
         // clearing.
         if (((OverridableRow)row).getOverrides().hasOverride(this)) {
            return ((OverridableRow)row).getOverrides().getOverride(this.getColumnId());
         }
      }

      Order order = row.getOrder();
      String text;
      if (release) {
         if (order == null) {
            return null;
         }

         // Without a clearing source the text stays null, and in release mode the superclass value
         // is used instead.
         text = order.getClearingSource() == null
            ? null
            : ClearingAccounts.format(order, order.getClearingSource().getKey());
      } else {
         text = ClearingAccounts.format(order, order.getClearingSource().getKey());
      }

      return !release || text != null ? text : super.extractValue(row);
   }

   @Override
   public void setValue(CellContext cellContext, Object row, Object value) {
      boolean release = Column.isReleaseMode();
      // In release mode a blotter edit is finished first. Routing is then decided by whether the
      // combo holds a routing selection. A routing choice applies RoutingStrategy to the order and
      // does not store the value.
      boolean routed = cellContext instanceof BlotterEntry;
      if (release) {
         if (routed) {
            ((BlotterEntry)cellContext).finishEditing();
         }

         routed = ClearingAccounts.hasRoutingSelection(this.clearingCombo);
      }

      if (routed) {
         RoutingStrategy.apply(((TableRow)row).getOrder());
         return;
      }

      super.setValue(cellContext, row, value);
   }

   @Override
   public AdditionalParameterType getAdditionalParameterType(TableRow row) {
      boolean debug = Column.isDebugMode();
      Order order = row.getOrder();
      // Uses the same rules as isEditable: no order, or no allocation outside simplified clearing,
      // means EXCLUDE. Otherwise the order must be eligible or allow clearing, and simplified
      // clearing always defers to the superclass.
      if (order == null) {
         return AdditionalParameterType.EXCLUDE;
      }

      boolean include = this.getContext().isSimplifiedClearing();
      if (!debug) {
         if (include) {
            return super.getAdditionalParameterType(row);
         }

         if (!order.usesAllocation()) {
            return AdditionalParameterType.EXCLUDE;
         }

         include = ClearingAccounts.isEligibleOrder(order) || order.allowsClearing();
      }

      return include ? super.getAdditionalParameterType(row) : AdditionalParameterType.EXCLUDE;
   }

   @Override
   public void stopEditing() {
      // Commits the pending edit through the column's cell editor.
      this.cellEditor.stopCellEditing();
   }

   // Accessors used by SettlingFirmEditorTask.
   static JComboBox setClearingCombo(SettlingFirmColumn column, JComboBox combo) {
      return column.clearingCombo = combo;
   }

   static JComboBox getClearingCombo(SettlingFirmColumn column) {
      return column.clearingCombo;
   }
}
