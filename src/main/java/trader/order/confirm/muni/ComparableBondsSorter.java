/*
 * Comparator for the comparable-bonds table that keeps the model's own security, matched by
 * reference identity, above every other contract. Among its slots, quote rows follow their level
 * order. Rows of other contracts are ordered by the column comparator that applySort installs
 * through the ColumnSorter superclass.
 */
package trader.order.confirm.muni;

import java.util.Comparator;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;

import jutils.StringUtils;

final class ComparableBondsSorter extends ColumnSorter<OrderRow> {
   final ComparableBondsModel model;

   private ComparableBondsSorter(ComparableBondsModel model, Comparator comparator) {
      super(comparator);
      this.model = model;
   }

   // rows of the model's own security come first, its quote rows ordered by level
   @Override
   public int compare(OrderRow first, OrderRow second) {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      Contract2 contract = first.getContract();
      Contract2 main = ComparableBondsModel.securityOf(this.model);
      if(flags != null) {
         OrderRow row;
         if(contract == main) {
            contract = second.getContract();
            main = ComparableBondsModel.securityOf(this.model);
            if(flags != null) {
               if(contract == main) {
                  row = first;
                  if(flags != null) {
                     if(row instanceof MuniQuoteSlot) {
                        row = second;
                        if(flags != null) {
                           if(row instanceof MuniQuoteSlot) {
                              MuniQuoteSlot firstSlot = (MuniQuoteSlot)first;
                              MuniQuoteSlot secondSlot = (MuniQuoteSlot)second;
                              int order = firstSlot.isQuoteRow()?1:0;
                              if(flags != null) {
                                 if(order != 0) {
                                    order = secondSlot.isQuoteRow()?1:0;
                                    if(flags != null) {
                                       if(order != 0) {
                                          return firstSlot.getLevel() - secondSlot.getLevel();
                                       }

                                       order = firstSlot.isQuoteRow()?1:0;
                                    }
                                 } else {
                                    order = firstSlot.isQuoteRow()?1:0;
                                 }
                              }

                              if(flags != null) {
                                 if(order != 0) {
                                    return 1;
                                 }

                                 order = -1;
                              }

                              return order;
                           }

                           row = first;
                        }
                     } else {
                        row = first;
                     }
                  }
               } else {
                  row = first;
               }

               contract = row.getContract();
               main = ComparableBondsModel.securityOf(this.model);
            }
         } else {
            row = first;
            contract = row.getContract();
            main = ComparableBondsModel.securityOf(this.model);
         }
      }

      if(flags != null) {
         if(contract == main) {
            // Any own-security row that did not meet the slot cases above sorts before the second
            // row.
            return -1;
         }

         contract = second.getContract();
         main = ComparableBondsModel.securityOf(this.model);
      }

      if(contract == main) {
         // A row of another contract always sorts after an own-security row.
         return 1;
      }

      // Only when neither row belongs to the own security does the column comparator decide.
      return super.compare(first, second);
   }

   @Override
   public ColumnSorter<OrderRow> applySort(SortContext context, ComparatorFactory factory) {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      Comparator comparator;
      if(flags != null) {
         // A null factory clears the column comparator instead of failing.
         if(factory == null) {
            comparator = null;
         } else {
            comparator = factory.comparatorFor(context);
         }
      } else {
         comparator = factory.comparatorFor(context);
      }

      this.setComparator(comparator);
      // Returns itself so the caller keeps using this sorter, with the own-security ordering
      // intact.
      return this;
   }

   ComparableBondsSorter(ComparableBondsModel model, Comparator comparator, ComparableBondsAccess access) {
      this(model, comparator);
   }
}
