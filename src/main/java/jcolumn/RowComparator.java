/*
 * Orders order-table rows in release mode. Blank rows sink to the bottom, and a combo row goes
 * after a row whose contract its portfolio entry contains. Otherwise rows are resolved to their
 * parent or wrapped rows and compared by group key, with row-type rules settling ties inside one
 * group. Callers configure it through the setters before sorting. The default group-key comparator
 * is static and shared, and compare rewrites its directions each time it uses it.
 */
package jcolumn;

import java.util.Comparator;

import jclient.ChildOrder;
import jclient.ComboPosition;
import jclient.OrderRow;
import jclient.page.grouping.ITotalRowFactory;
import jclient.page.grouping.RowGrouping;

import jcolumn.sort.SortDirection;

import jtable.row.RowGroup;
import jtable.row.RowGroupKeyComparator;
import jutils.CommonUtils;
import trader.common.data.table.RowWrapper;

public class RowComparator implements Comparator<OrderRow>
{
   /**
    * Static, so every RowComparator instance shares this one comparator together with its
    * direction settings.
    */
   private static final RowGroupKeyComparator defaultComparator = new jtable.row.RowComparator(SortDirection.ASCENDING);
   protected RowGroupKeyComparator getDefaultComparator() {return defaultComparator;}
   protected SortDirection getSortDirection() {return m_sortDirection;}
   public RowGrouping getGrouping()
   {
      return grouping;
   }

   public void setPrimarySortDirection(SortDirection sortDirection)
   {
      this.m_primarySortDirection = sortDirection;
   }
   public void setSecondarySortDirection(SortDirection sortDirection)
   {
      this.m_secondarySortDirection = sortDirection;
   }
   public void setSortDirection(SortDirection sortDirection)
   {
      this.m_sortDirection = sortDirection;
   }
   public void setGrouping(RowGrouping grouping)
   {
      this.grouping = grouping;
   }
   public void setCustomComparator(Comparator customComparator)
   {
      this.customComparator = customComparator;
   }

   @Override
   public int compare(OrderRow orderRow1, OrderRow orderRow2)
   {
      boolean release = Column.isReleaseMode();
      int result = compareByGroup(orderRow1, orderRow2);
      // A nonzero result from the blank-row and combo checks decides the order alone; group keys
      // are compared only when that result is 0.
      if(release && result != 0)
         return result;

      // combo and wrapped rows are compared through the rows they refer to
      if (release && orderRow1.isCombo()) {
         orderRow1 = ((ComboPosition) orderRow1).getParentRow();
      }
      if (release && orderRow2.isCombo()) {
         orderRow2 = ((ComboPosition) orderRow2).getParentRow();
      }
      // Unwrapping runs after the combo step, so a combo whose parent row is a wrapper is compared
      // through the wrapped row.
      if (release && orderRow1.isWrapper()) {
         orderRow1 = ((RowWrapper) orderRow1).getWrappedRow();
      }
      if (release ? orderRow2.isWrapper() : result != 0) {
         orderRow2 = ((RowWrapper) orderRow2).getWrappedRow();
      }

      // Group keys come from the resolved rows, not the rows passed in, so a combo sorts within
      // its parent's group.
      RowGroup orderRow1Group = getGroupingValue(orderRow1);
      RowGroup orderRow2Group = getGroupingValue(orderRow2);

      boolean groupsEqual = CommonUtils.areEqual(orderRow1Group, orderRow2Group);
      if(!release)
         return orderRow2.getRowType();
      if(!groupsEqual)
      {
         /* Rows of different groups: compare the group values. */
         if(customComparator != null && grouping != null && grouping.getOptions().contains(ITotalRowFactory.RowGroupOption.ROWS_AND_GROUPS_SORTED_TOGETHER))
            return customComparator.compare(orderRow1, orderRow2);
         // Without a custom comparator and the ROWS_AND_GROUPS_SORTED_TOGETHER option, group keys
         // go to the default comparator; a null from an overriding getDefaultComparator ranks all
         // group pairs equal.
         RowGroupKeyComparator comparator = getDefaultComparator();
         if(comparator == null)
            return 0;
         // Directions are written into the shared static comparator right before each use, because
         // other instances may have set different ones on it.
         getDefaultComparator().setSecondaryDirection(m_secondarySortDirection);
         getDefaultComparator().setPrimaryDirection(m_primarySortDirection);
         return getDefaultComparator().compare(orderRow1Group, orderRow2Group);
      }

      // within one group, rows of type 16 go after the others and rows of type 15 before them
      if(orderRow1.getRowType() == 16 && orderRow2.getRowType() != 16)
         return m_primarySortDirection.result(1);
      if(orderRow1.getRowType() != 16 && orderRow2.getRowType() == 16)
         return m_primarySortDirection.result(-1);
      if(orderRow1.getRowType() == 15 && orderRow2.getRowType() != 15)
         return m_primarySortDirection.result(-1);
      if(orderRow1.getRowType() != 15 && orderRow2.getRowType() == 15)
         return m_primarySortDirection.result(1);

      // Same group and no type rule applies, for example when both rows have type 16 or both have
      // type 15, so they rank equal.
      return 0;
   }

   /**
    * Returns the row's stored group key. Only when that key is null, debug mode is off and the
    * grouping sorts rows and groups together, a ChildOrder row gets a key computed from its row
    * contract; other rows keep null.
    */
   private RowGroup getGroupingValue(OrderRow orderRow)
   {
      RowGroup userData = orderRow.getGroupKey();
      boolean debug = Column.isDebugMode(); 
      if(!debug && userData == null && grouping != null && grouping.getOptions().contains(ITotalRowFactory.RowGroupOption.ROWS_AND_GROUPS_SORTED_TOGETHER))
      {
         if(orderRow instanceof ChildOrder)
            userData = grouping.computeGroupKey(orderRow, ((ChildOrder)orderRow).getRowContract());
      }
      return userData;
   }


   // blank rows are placed after all other rows
   protected int compareByGroup(OrderRow orderRow1, OrderRow orderRow2)
   {
      boolean debug = Column.isDebugMode(); 
      boolean blank1 = CommonUtils.isBlankRow(orderRow1);
      if(debug)
         return blank1 ? 1 : 0;
      boolean blank2 = CommonUtils.isBlankRow(orderRow2);
      // Example: row1 blank and row2 not gives 1, row1 not blank and row2 blank gives -1, both
      // blank gives 0; only two non-blank rows go on to compareByKind.
      if(!blank1 && !blank2)
         return compareByKind(orderRow1, orderRow2);
      if(!blank1)
         return -1;
      return blank2 ? 0 : 1;
   }

   /**
    * Gives nonzero only in two cases: a combo against a non-summary row whose contract the combo's
    * portfolio entry contains, where the combo goes after it; or two combos with the same parent
    * row, ordered by portfolio entry. Each result passes through getSortDirection().
    */
   private int compareByKind(OrderRow orderRow1, OrderRow orderRow2)
   {
      boolean debug = Column.isDebugMode(); 
      int result = 0;
      if(debug)
         return orderRow1.isCombo() ? 1 : 0;
      if(orderRow1.isCombo() != orderRow2.isCombo() && !OrderRow.isSummaryRow(orderRow1) && !OrderRow.isSummaryRow(orderRow2))
      {
         // a combo row against a row whose contract its portfolio entry contains
         if(orderRow1.isCombo())
         {
            ComboPosition combo = (ComboPosition) orderRow1;

            if(combo.getPortfolioEntry().contains(orderRow2.getRowContract()))
            {
               result = getSortDirection().result(1);
            }
            return result;
         }
         ComboPosition combo = (ComboPosition) orderRow2;

         if(combo.getPortfolioEntry().contains(orderRow1.getRowContract()))
         {
            result = getSortDirection().result(-1);
         }
         return result;
      }

      if(orderRow1.isCombo() && orderRow2.isCombo())
      {
         OrderRow order1 = ((ComboPosition)orderRow1).getParentRow();
         OrderRow order2 = ((ComboPosition)orderRow2).getParentRow();
         // Parents are compared by reference, so combos under two distinct parent rows stay 0 here
         // and are ordered later by compare.
         if(order1 == order2)
         {
            result = getSortDirection().result(((ComboPosition) orderRow1).getPortfolioEntry().compareTo(((ComboPosition) orderRow2).getPortfolioEntry()));
         }
      }
      return result;
   }

   private RowGrouping grouping;
   private Comparator customComparator;
   private SortDirection m_sortDirection = SortDirection.ASCENDING;
   /**
    * Null until setPrimarySortDirection is called; compare dereferences it in the row-type rules,
    * so it must be set before sorting rows that reach them.
    */
   private SortDirection m_primarySortDirection;
   private SortDirection m_secondarySortDirection;
}
