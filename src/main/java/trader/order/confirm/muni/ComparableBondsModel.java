/*
 * Table model for comparable bonds, built on a column layout chosen from the column-id type and
 * the model type. Every row is a MuniQuoteSlot created by insertRow. addSecurity inserts one slot
 * with no quote at level 0 per security, and syncRows keeps the slots for the model's own security
 * in step with a list of QuoteLevel, one per level. getCellValue turns quote rows into
 * consolidated bid/ask text or a book-quote label. Ordering comes from a ComparableBondsSorter
 * that wraps a per-column comparator from the comparators cache and reads the own security through
 * securityOf.
 */
package trader.order.confirm.muni;

import torlerel.QuoteLevel;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jcolumn.TickerColumns;
import jcolumn.bond.muni.ComparableBondsColumn;

import talnozo.MarketRules;

import jsecdef.ColumnIdEnum;
import jsecdef.ColumnIdHandler;
import jsecdef.ColumnIdSet;
import jsecdef.ColumnIds;

import jtable.basic.TransferPosition;
import jtable.layout.LayoutTableView;

import jutils.StringUtils;

import trader.common.data.table.PortfolioDataModel;

public class ComparableBondsModel extends LayoutTableView<OrderRow> implements ColumnIdHandler {
   private static final String INDENT = "           ";
   /**
    * The model's own security: it is excluded by addSecurities, gets the quote-level rows from
    * syncRows, and the sorter puts its rows first.
    */
   private Contract2 security;
   /**
    * Comparators are created lazily per column id by getComparator and reused after that.
    */
   private final Map<ColumnIdEnum, Comparator<OrderRow>> comparators;
   private final ComparableBondsModel$ModelType modelType;

   @Override
   protected TransferPosition createTransferPosition(JTable table, int row, int column) {
      return new TransferPosition(table, row, column);
   }

   @Override
   public void destroy() {
      super.destroy();
      // The layout is released only after the superclass has torn down, since the superclass is
      // built on it.
      this.layout().release();
   }

   @Override
   public void fireTableDataChanged() {
      super.fireTableDataChanged();
   }

   private static Layout layoutFor(BaseBondsPanel.ColIdType type, ComparableBondsModel$ModelType modelType) {
      return layoutKeyFor(type, modelType).toLayout();
   }

   private static LayoutKeys layoutKeyFor(BaseBondsPanel.ColIdType type, ComparableBondsModel$ModelType modelType) {
      // Only the ALL column-id type uses the model type's own layout; any other type falls back to
      // the default layout.
      return type == BaseBondsPanel.ColIdType.ALL?modelType.getLayoutType():LayoutKeys.DEFAULT_LAYOUT;
   }

   public ComparableBondsModel(BaseBondsPanel.ColIdType type, Contract2 security, boolean addSecurity, ComparableBondsModel$ModelType modelType) {
      super(layoutFor(type, modelType), jtable.layout.ColumnResizeStrategy.DEFAULT, PortfolioDataModel.TABLE_DEFAULTS, true);
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      this.comparators = new HashMap();
      this.modelType = modelType;
      init: {
         if(flags == null) {
            break init;
         }

         // The security is always stored, but it becomes a row only when addSecurity is true.
         this.security = security;
         if(!addSecurity) {
            break init;
         }

         this.addSecurity(security);
      }

      // Sorting starts on the default sort column, wrapped in the sorter so the own security's
      // rows stay on top.
      Comparator comparator = this.getComparator(ColumnIds.DEFAULT_SORT_COLUMN);
      this.setRowComparator(new ComparableBondsSorter(this, comparator, null));
   }

   /**
    * Layout change notifications are accepted but have no effect on this model.
    */
   @Override
   public void columnAdded(ColumnIdEnum columnId) {
   }

   @Override
   public void columnMoved(ColumnIdEnum columnId, int index) {
   }

   @Override
   public void columnRemoved(ColumnIdEnum columnId) {
   }

   @Override
   public void layoutRenamed(String oldName, String newName) {
   }

   @Override
   public String getHeaderText(ColumnIdEnum columnId) {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      // comparable bond columns are registered at an offset of 800
      Column column = TickerColumns.INSTANCE.getColumn(800 + columnId.colId());
      if(flags != null) {
         // A column outside the comparable-bonds set gets an empty header rather than a cast
         // failure.
         if(!(column instanceof ComparableBondsColumn)) {
            return "";
         }
      }

      return column.getHeaderText();
   }

   /**
    * Linear scan that returns the first comparable-bonds column whose definition id matches,
    * skipping other column types; it returns null when none matches.
    */
   private static ComparableBondsColumn searchColumns(Columns columns, ColumnIdEnum columnId) {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      Iterator iterator = columns.iterator();

      while(iterator.hasNext()) {
         Column column = (Column)iterator.next();
         check: {
            if(flags != null) {
               if(!(column instanceof ComparableBondsColumn)) {
                  break check;
               }
            }

            ComparableBondsColumn bondsColumn = (ComparableBondsColumn)column;
            if(bondsColumn.definitionId() == columnId) {
               return bondsColumn;
            }
         }

         if(flags == null) {
            break;
         }
      }

      return null;
   }

   public ComparableBondsColumn findColumn(ColumnIdEnum columnId) {
      return searchColumns(this.layout().columns(), columnId);
   }

   public void addSecurities(QuoteList quoteList) {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      Iterator iterator = quoteList.securities().iterator();

      while(iterator.hasNext()) {
         Contract2 contract = (Contract2)iterator.next();
         // The own security is skipped, compared with equals, so it does not get a second plain
         // row next to the one the constructor may have added.
         if(!contract.equals(this.security)) {
            this.addSecurity(contract);
         }

         if(flags == null) {
            break;
         }
      }

   }

   /**
    * Makes the quote-level rows match quotes by position. For example, with quotes [A, B] and
    * existing quote rows (A, level 0) and (C, level 1), both rows are first collected as stale. A
    * at index 0 matches and is taken off the stale list, B at index 1 has no match and is inserted
    * at level 1, and the stale (C, level 1) row is removed. The table is re-sorted and refreshed
    * only when something changed.
    */
   public void syncRows(List<QuoteLevel> quotes) {
      boolean changed = false;
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      List staleRows = new LinkedList();
      Iterator rowIterator = this.rows().iterator();
      int index;

      // collect all quote rows; those still matching a quote are taken out again below
      while(true) {
         if(rowIterator.hasNext()) {
            OrderRow row = (OrderRow)rowIterator.next();
            index = row instanceof MuniQuoteSlot?1:0;
            if(flags == null) {
               break;
            }

            collect: {
               if(flags != null) {
                  if(index == 0) {
                     break collect;
                  }

                  index = ((MuniQuoteSlot)row).isQuoteRow()?1:0;
               }

               if(flags != null && index != 0) {
                  staleRows.add(row);
               }
            }

            if(flags != null) {
               continue;
            }
         }

         index = 0;
         break;
      }

      // The quote index starts at 0, since the collecting loop leaves index at 0 when it ends.
      int quoteIndex = index;
      Iterator iterator;
      while(true) {
         if(quoteIndex < quotes.size()) {
            boolean found = false;
            iterator = this.rows().iterator();
            if(flags == null) {
               break;
            }

            Iterator slotIterator = iterator;
            boolean matched;
            while(true) {
               if(slotIterator.hasNext()) {
                  OrderRow row = (OrderRow)slotIterator.next();
                  matched = row instanceof MuniQuoteSlot;
                  if(flags == null) {
                     break;
                  }

                  compare: {
                     MuniQuoteSlot slot;
                     cast: {
                        if(flags != null) {
                           if(!matched) {
                              break compare;
                           }

                           slot = (MuniQuoteSlot)row;
                           if(flags == null) {
                              break cast;
                           }

                           matched = slot.isQuoteRow();
                        }

                        if(!matched) {
                           break compare;
                        }

                        slot = (MuniQuoteSlot)row;
                     }

                     MuniQuoteSlot quoteSlot = slot;
                     // A row matches only if its quote equals the list entry and its level equals
                     // the entry's position, so the same quote moved to another level is replaced,
                     // not kept.
                     boolean same = StringUtils.areEqual(quoteSlot.getQuote(), quotes.get(quoteIndex));
                     if(flags != null) {
                        if(!same) {
                           break compare;
                        }

                        same = StringUtils.areEqual((Object)Integer.valueOf(quoteSlot.getLevel()), (Object)Integer.valueOf(quoteIndex));
                     }

                     if(flags != null && same) {
                        found = true;
                        staleRows.remove(row);
                     }
                  }

                  if(flags != null) {
                     continue;
                  }
               }

               matched = found;
               break;
            }

            if(flags != null) {
               if(!matched) {
                  // Missing levels are inserted as rows of the model's own security.
                  this.insertRow(this.security, quotes.get(quoteIndex), quoteIndex);
                  matched = true;
                  changed = matched;
               }
            } else {
               changed = matched;
            }

            ++quoteIndex;
            if(flags != null) {
               continue;
            }
         }

         iterator = staleRows.iterator();
         break;
      }

      Iterator staleIterator = iterator;
      while(staleIterator.hasNext()) {
         OrderRow row = (OrderRow)staleIterator.next();
         changed = true;
         this.removeRow(row);
         if(flags == null) {
            return;
         }

         if(flags == null) {
            break;
         }
      }

      if(changed) {
         // re-sort with the current comparator
         this.setRowComparator((Comparator)this.currentRowComparator());
         this.fireTableDataChanged();
      }
   }

   /**
    * Each new slot is bound to the model and gets its contract before it is added, so the sorter
    * and renderer can read the contract straight away.
    */
   private void insertRow(Contract2 contract, QuoteLevel quote, int level) {
      MuniQuoteSlot slot = new MuniQuoteSlot(this, quote, level);
      slot.setContract(contract);
      this.addRow(slot);
   }

   private void addSecurity(Contract2 contract) {
      this.insertRow(contract, (QuoteLevel)null, 0);
   }

   /**
    * Returns null for any row that is not a quote row. For the consolidated bid and ask columns it
    * combines exchange name, formatted price and size. For the consolidated contract name column
    * it returns the book-quote label for the slot's level, and for any other column an empty
    * string.
    */
   public Object getCellValue(OrderRow row, ColumnIdEnum columnId) {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      String value = null;
      boolean quoteRow = row instanceof MuniQuoteSlot;
      MuniQuoteSlot slot;
      resolve: {
         if(flags != null) {
            if(!quoteRow) {
               return value;
            }

            slot = (MuniQuoteSlot)row;
            if(flags == null) {
               break resolve;
            }

            quoteRow = slot.isQuoteRow();
         }

         if(!quoteRow) {
            return value;
         }

         slot = (MuniQuoteSlot)row;
      }

      QuoteLevel quote = slot.getQuote();
      value = StringUtils.EMPTY;
      ColumnIdEnum current = columnId;
      ColumnIdEnum expected = ColumnIdEnum.BID_CONSOLIDATED;
      nameColumn: {
         otherColumn: {
            priceColumn: {
               if(flags != null) {
                  if(current == expected) {
                     break priceColumn;
                  }

                  current = columnId;
                  expected = ColumnIdEnum.ASK_CONSOLIDATED;
               }

               if(flags == null) {
                  break nameColumn;
               }

               if(current != expected) {
                  break otherColumn;
               }
            }

            // ask prices round up, bid prices round down
            String price = this.security.getPriceFormatter().formatPrice(quote.getPrice(), this.security, true, columnId == ColumnIdEnum.ASK_CONSOLIDATED?RoundingMode.UP:RoundingMode.DOWN);
            // A null exchange and an empty size each become empty parts, so the consolidated text
            // still forms when only a price is known.
            value = ColumnIdEnum.consolidate(quote.getExchange() != null?this.security.getExchanges().displayName(quote.getExchange()):StringUtils.EMPTY, price, StringUtils.isEmpty(quote.getSize())?StringUtils.EMPTY:MarketRules.format((NumberFormat)InstrumentState.SIZE_FORMAT, quote.getSize()));
            if(flags != null) {
               return value;
            }
         }

         current = columnId;
         expected = ColumnIdEnum.CONTRACT_NAME_BOND_CONSOLIDATED;
      }

      if(current == expected) {
         // The label for the slot's level comes from the model type and is prefixed with a run of
         // spaces.
         value = "           " + this.modelType.getBookQuoteText(((MuniQuoteSlot)row).getLevel()).text();
      }

      return value;
   }

   public Comparator<OrderRow> getComparator(ColumnIdEnum columnId) {
      Comparator comparator = this.comparators.get(columnId);
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      if(flags == null) {
         return comparator;
      } else {
         // The first request for a column creates a ColumnValueComparator and caches it, so later
         // sorts on that column reuse it.
         if(comparator == null) {
            comparator = new ColumnValueComparator(columnId, null);
            this.comparators.put(columnId, comparator);
         }

         return comparator;
      }
   }

   /**
    * Collects the definition ids of the layout's comparable-bonds columns in layout order and
    * skips other column types.
    */
   public ColumnIdSet getColumnIds() {
      ColumnIdSet columnIds = new ColumnIdSet();
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      Iterator iterator = this.layout().columns().iterator();

      while(iterator.hasNext()) {
         Column column = (Column)iterator.next();
         if(flags != null) {
            if(column instanceof ComparableBondsColumn) {
               columnIds.add(((ComparableBondsColumn)column).definitionId());
            }
         } else {
            columnIds.add(((ComparableBondsColumn)column).definitionId());
         }

         if(flags == null) {
            break;
         }
      }

      return columnIds;
   }

   /**
    * Static access to the own security, used by the sorter.
    */
   static Contract2 securityOf(ComparableBondsModel model) {
      return model.security;
   }

   Contract2 getSecurity() {
      return this.security;
   }
}
