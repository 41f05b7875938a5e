package jalrotor.marketvalue;

import jalrotor.BasicDrillDownColumn;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;

import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.row.JtsTableLayout;

import jutils.StringUtils;

/**
 * Column layout of the market value table, stored under LAYOUT_KEY.
 */
public class MarketValueLayout extends JtsTableLayout {
   public static final String LAYOUT_KEY = "MARKET_VALUE_LAYOUT";
   private static final MarketValueLayout DEFAULT_COLUMNS = PercentLookupImpl.createDefault();
   /**
    * Id of the drill-down column that refreshColumns removes and re-adds at index 0.
    */
   public static final int DRILL_DOWN_ID = 7653;
   /** The tables that show this layout. */
   private final transient List<MarketValueTable> tables = new CopyOnWriteArrayList<>();

   @Override
   public String title() {
      return LAYOUT_KEY;
   }

   @Override
   public String getLayoutKey() {
      return "MARKET_VALUE_LAYOUT";
   }

   @Override
   public String getPackageName() {
      return "jalrotor.marketvalue";
   }

   private static ClientContext getClientContext() {
      return ClientContext.getInstance();
   }

   public void restoreFuturesColumns(HiddenMarketValueColumns hmc) {
      StringUtils[] ar = MarketValueColumn.guard();
      int futsOptions = -1;
      int futsFields = -1;

      // Records the last index of each futures column; -1 means the column is absent.
      for (int index = 0; index < this.size(); index++) {
         if (this.get(index) instanceof MFuturesPnl) {
            futsOptions = index;
         } else if (this.get(index) instanceof MFuturesOptionValue) {
            futsFields = index;
         }
      }

      // moves the futures P&L column in front of the futures option value column once
      if (futsOptions >= 0) {
         MFuturesPnl futs = (MFuturesPnl)this.get(futsOptions);
         // Swaps only when the P&L column sits after the option value column. The version becomes
         // 1 even without an option value column, so this is not retried.
         if (futs.getVersion() < 1 && futsOptions > futsFields) {
            if (futsFields >= 0) {
               this.set(futsOptions, this.get(futsFields));
               this.set(futsFields, futs);
            }

            futs.setVersion(1);
         }
      }

      // adds default columns that are neither shown nor hidden
      int index = 0;

      // index marks where the next missing default goes. Each default found shown, hidden or added
      // advances it. With defaults A,B,C, layout A,C and nothing hidden, B is added at index 1.
      for(Object o : DEFAULT_COLUMNS) {
         if (!(o instanceof MarketValueColumn)) {
            continue;
         }

         MarketValueColumn c = (MarketValueColumn)o;
         IColumn valid = this.findColumn(c.getId());
         if (valid != null) {
            index++;
         } else {
            valid = hmc.findColumn(c.getId());
            if (valid == null) {
               this.add(index, c);
               index++;
            } else {
               index++;
            }
         }

         if (ar != null) {
            break;
         }
      }
   }

   public void refreshColumns() {
      StringUtils[] ar = MarketValueColumn.guard();
      // The drill-down column is always removed first, so it is never present twice.
      IColumn c = this.findColumn(7653);
      if (c != null) {
         this.remove(c);
      }

      boolean noDrillDown = getClientContext().isDrillDownEnabled();
      // On the guard()-null path the drill-down column returns at index 0 only when drill-down is
      // enabled and the account is not a single account. layoutChanged runs in every case.
      if (ar != null || noDrillDown) {
         noDrillDown = getClientContext().getAccountSettings().getAccount().isSingleAccount();
         if (ar == null) {
            if (!noDrillDown) {
               this.add(0, new BasicDrillDownColumn(7653));
            }

            this.layoutChanged();
            return;
         }
      }

      this.layoutChanged();
   }

   /**
    * Synchronized on the layout, like restoreColumn, so hide and restore calls on one layout do
    * not interleave.
    */
   public synchronized void hideColumn(int id, HiddenMarketValueColumns hmc) {
      StringUtils[] ar = MarketValueColumn.guard();
      // Does nothing when a column with this id is already hidden.
      if (hmc.findColumn(id) == null) {
         int colIndx = 0;
         Iterator it = this.iterator();

         while(it.hasNext()) {
            IColumn c = (IColumn)it.next();
            if (ar != null || c instanceof MarketValueColumn && c.getId() == id) {
               // colIndx is the column's current layout index, stored so restoring puts it back
               // there. On the guard()-null path only the first match is hidden.
               hmc.hideColumn(this, c, colIndx);
               if (ar == null) {
                  return;
               }
            }

            if (ar != null) {
               break;
            }

            ++colIndx;
         }
      }
   }

   public synchronized void restoreColumn(int id, HiddenMarketValueColumns hmc) {
      hmc.restoreColumn(this, id);
   }

   /** Shows the column again when it is hidden; a shown column stays as it is. */
   public synchronized void showColumn(int id, HiddenMarketValueColumns hmc) {
      if (hmc.findColumn(id) != null) {
         restoreColumn(id, hmc);
      }
   }

   /** Takes the column out of the hidden ones, back into the layout where it was hidden. */
   public synchronized void removeHiddenColumn(int id, HiddenMarketValueColumns hmc) {
      showColumn(id, hmc);
   }

   /** Shows the layout's current columns in every table bound to it. */
   public void applyLayout() {
      layoutChanged();
   }

   /** The layout shows a column with the id. */
   public boolean hasColumn(int id) {
      return this.findColumn(id) != null;
   }

   /** Brings the columns back in line with the session, e.g. the drill-down column, after settings change. */
   public void normalizeColumns() {
      refreshColumns();
   }

   /** Binds a table to the layout; each column that cares is told of it. */
   public void addTable(MarketValueTable table) {
      if (!tables.contains(table)) {
         tables.add(table);
      }
      for (Object o : this) {
         if (o instanceof TableBinder) {
            ((TableBinder) o).bindTable(table);
         }
      }
   }

   public void removeTable(MarketValueTable table) {
      tables.remove(table);
   }

   /** The shown columns, in order, as a new list. */
   public ColumnLayout2 createColumnLayout() {
      ColumnLayout2 layout = new ColumnLayout2();
      layout.addAll(getShownColumns());
      return layout;
   }

   /** The columns changed: list listeners hear of it and each table shows the new columns. */
   protected void layoutChanged() {
      fireContentsChanged(0, Math.max(0, this.size() - 1));
      ColumnLayout2 layout = createColumnLayout();
      for (MarketValueTable table : tables) {
         table.setColumns(layout);
      }
   }

   /** How the tables of this layout resize their columns. */
   public int autoResizeMode() {
      return getAutoResizeMode();
   }
}
