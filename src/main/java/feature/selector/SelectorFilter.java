/*
 * Column filter that matches a column when an optional delegate filter matches it or, failing
 * that, when its FilterSet matches the column id against the owning ColumnSelector's host. It also
 * maps listeners to host features through that set, creates a PaneState cell renderer on first
 * use, and gates toolbar items by their hidden and restart-required state.
 */
package feature.selector;

import javax.swing.ListCellRenderer;

import jcolumn.Column;
import jcolumn.ColumnFilter;
import jcolumn.MoveRangeDocumentListener;

public class SelectorFilter implements ColumnFilter {
   private final ColumnFilter delegate;
   private final FilterSet filter;
   private ListCellRenderer cellRenderer;
   final ColumnSelector owner;

   public SelectorFilter(ColumnSelector owner, ColumnFilter delegate, FilterSet filter) {
      this.owner = owner;
      this.delegate = delegate;
      this.filter = filter;
   }

   /**
    * A delegate match returns true at once; otherwise the result is the filter set's match for the
    * column id. With a null delegate, as from ColumnSelector's factory methods, only the set
    * decides.
    */
   @Override
   public boolean matches(Column column) {
      String flag = SelectorCategory.getFlag();
      SelectorFilter target = this;
      boolean result;
      if (flag == null) {
         if (this.delegate != null) {
            result = this.delegate.matches(column);
            if (flag != null) {
               return result;
            }

            if (result) {
               boolean accepted = true;
               return accepted;
            }
         }

         target = this;
      }

      result = target.accepts(column.getColumnId());
      if (flag == null) {
         if (!result) {
            return false;
         }

         result = true;
      }

      return result;
   }

   public boolean accepts(int columnId) {
      return this.filter.matches(ColumnSelector.getHost(this.owner), columnId);
   }

   public Feature getFeature(MoveRangeDocumentListener moveRangeDocumentListener) {
      return ColumnSelector.getHost(this.owner).getFeatures().getFeature(this.filter.getKind(moveRangeDocumentListener));
   }

   /**
    * The PaneState is created on the first call and cached, so later calls return the same
    * renderer.
    */
   public ListCellRenderer getCellRenderer() {
      String flag = SelectorCategory.getFlag();
      ListCellRenderer renderer = this.cellRenderer;
      if (flag == null) {
         if (renderer == null) {
            this.cellRenderer = new PaneState(this);
         }

         renderer = this.cellRenderer;
      }

      return renderer;
   }

   /** A toolbar item can be added when it is not hidden. */
   public boolean canAdd(jtoolbar.ToolbarItem item) {
      return item != null && !item.isHidden();
   }

   /** A toolbar item can be removed unless its page needs a restart to change. */
   public boolean canRemove(jtoolbar.ToolbarItem item) {
      return item != null && !item.isRestartRequired();
   }

   /**
    * Registers with the host under SelectorCategory.DEFAULT for the given context and returns
    * whatever the host gives back.
    */
   public MissingContractDetailsColumn resolve(DateFormatContext context) {
      return ColumnSelector.getHost(this.owner).register(SelectorCategory.DEFAULT, context);
   }
}
