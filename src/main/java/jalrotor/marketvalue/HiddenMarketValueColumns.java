/*
 * Keeps the columns taken out of a market value layout, each paired with the index it held there,
 * so they can be put back later. hideColumn appends a column and its index to two parallel lists
 * and removes it from the layout. restoreColumn finds the column by id, drops both entries and
 * reinserts it at the saved index. The lists start null, so initLists must run before the other
 * methods use them; clone and copyFrom copy both lists together so they stay aligned.
 */
package jalrotor.marketvalue;

import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;

import jutils.ArInteger;
import jutils.StringUtils;

import mivalia.ISetting;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HiddenMarketValueColumns implements Cloneable, ISetting {
   private static final Logger logger = LogManager.getLogger(HiddenMarketValueColumns.class);
   private ColumnLayout2 m_columns;
   /**
    * Runs parallel to m_columns: entry i is the layout index that column i had when it was hidden.
    */
   private ArInteger m_positions;

   public IColumn findColumn(int id) {
      return this.m_columns.stream().filter(c -> matchesPosition(id, c)).findFirst().orElse(null);
   }

   public void restoreColumn(MarketValueLayout mvLayout, int id) {
      StringUtils[] ar = MarketValueColumn.guard();
      IColumn c = this.findColumn(id);
      if (c != null) {
         int index = this.m_columns.indexOf(c);
         // The index is read before the removals, because both lists shift once their entries go.
         int position = this.m_positions.get(index);
         this.m_columns.remove(c);
         this.m_positions.remove(index);
         if (ar == null) {
            // A layout that already shows this id is left untouched, and only a warning is logged.
            if (mvLayout.hasColumn(id)) {
               logger.warn("Market Value Layout already has column ({}) which is being restored", id);
               return;
            }

            mvLayout.add(position, c);
         } else {
            mvLayout.add(id, c);
         }
      }
   }

   public void hideColumn(MarketValueLayout mvLayout, IColumn column, int index) {
      StringUtils[] ar = MarketValueColumn.guard();
      IColumn c = this.findColumn(column.getId());
      // Hides only when the id is not already listed, so the same id is not stored twice.
      if (ar == null && c == null) {
         this.m_positions.add(index);
         this.m_columns.add(column);
         mvLayout.remove(index);
      }
   }

   public void copyFrom(HiddenMarketValueColumns hmc) {
      this.m_columns.clear();
      this.m_columns.addAll(hmc.m_columns);
      this.m_positions.clear();
      this.m_positions.addAll(hmc.m_positions);
   }

   public void initLists() {
      StringUtils[] ar = MarketValueColumn.guard();
      if (ar == null && this.m_columns == null) {
         this.m_columns = new HiddenMarketValueColumns$ListOfColumns(null);
      }

      if (ar != null || this.m_positions == null) {
         this.m_positions = new ArInteger();
      }
   }

   public Object clone() {
      HiddenMarketValueColumns clone = new HiddenMarketValueColumns();
      clone.m_columns = (ColumnLayout2)this.m_columns.clone();
      clone.m_positions = this.m_positions.clone();
      return clone;
   }

   private static boolean matchesPosition(int position, IColumn c) {
      StringUtils[] ar = MarketValueColumn.guard();
      int id = c.getId();
      if (ar == null) {
         return id == position;
      }

      return (id & 1) != 0;
   }
}
