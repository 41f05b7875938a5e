/*
 * Base for a top-level (level 0), read-only table row identified by a caller-supplied key, drawn
 * in bold with one column highlighted under a condition. Each row owns a PartitionHostedRowState
 * created with itself as host, and subclasses reach it through getState.
 */
package feature.partitions.ui;

import java.awt.Component;

import jclient.ChangeableRow;
import jclient.BlotterComponent;

import jcolumn.IdentifiedColumn;

import jtable.basic.IColumn;
import jtable.basic.TransferPosition;

import jtable.jtsrow.BaseRowTableModel;

import jtable.row.RowGroup;
import jtable.row.RowIdentity;

import jutils.ColorPalette;

public abstract class AbstractCashRow extends ChangeableRow implements RowIdentity, PartitionNode, NamedRow {
   private static final String CASH_KEY = "CASH";
   private final String key;
   private final PartitionRowState model;
   
   public AbstractCashRow(BlotterComponent owner, String s) {
      super(owner);
      this.model = new PartitionHostedRowState(this, true);
      this.setGroupKey(RowGroup.PRIMARY);
      this.key = s;
   }

   @Override
   public boolean isEditable() {
      return false;
   }

   /**
    * Casts the owner, so the row must be owned by a PartitionTableModel or this throws
    * ClassCastException.
    */
   protected PartitionTableModel getPartitionModel() {
      return (PartitionTableModel)this.getOwner();
   }

   @Override
   public String getRowKey() {
      return this.key;
   }

   @Override
   public int getLevel() {
      return 0;
   }

   @Override
   public int getRowType() {
      return 23;
   }

   @Override
   public PartitionRowState getState() {
      return this.model;
   }

   @Override
   public void renderCell(BaseRowTableModel tableModel, IColumn column, Component component, boolean selected, boolean focused, TransferPosition position) {
      PortfolioPartitionRenderer renderer = ((PartitionTableModel)tableModel).getRenderer();
      boolean old = renderer.boldFontStyle();
      renderer.boldFontStyle(true);
      renderer.setupFont(component);
      renderer.boldFontStyle(old);
      boolean isGeneratedByOfs = false;
      if(this.getPartitionModel().getActiveModel() != null) {
         boolean isRaw = column instanceof IdentifiedColumn;
         if(isRaw) {
            int realColumn = ((IdentifiedColumn)column).getColumnId();
            isGeneratedByOfs = realColumn == 4202;
         }
      }

      if(isGeneratedByOfs) {
         component.setBackground(ColorPalette.HIGHLIGHT);
      }

   }

   @Override
   public String getTitle() {
      return "CASH";
   }
}
