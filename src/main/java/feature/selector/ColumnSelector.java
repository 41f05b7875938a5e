/*
 * Decides which columns are shown across the client's managed layouts and up to six table layouts,
 * using one column-id filter set for layouts and a separate filter set per table. The constructor
 * registers this selector with its NodeSelector host and adds a Configuration observer, and
 * registerColumnRules then fills the layout filter set and hands it to TickerColumns and
 * OrderColumns. addLayout records each managed layout once and applies the layout filters to it,
 * while each setter stores a table and applies that table's own filter set. onEvent and
 * syncLayouts later replay events or filters over a snapshot of the recorded layouts, followed by
 * the non-null tables each of them covers. The host answers enabled-state checks throughout.
 */
package feature.selector;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jalrotor.marketvalue.MarketValueFilterSet;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jcolumn.LayoutSource;
import jcolumn.MoveRangeDocumentListener;
import jcolumn.OrderColumns;
import jcolumn.TickerColumns;

import jtable.row.JtsTableLayout;

public class ColumnSelector implements DateFormatContext {
   /**
    * Holds the column-id rules added in registerColumnRules and is applied to each recorded
    * layout; visibleColumns, removeHiddenColumns, shouldShowColumn and isColumnHidden all consult
    * it.
    */
   private final FilterSet layoutFilters = new FilterSet();
   /**
    * Per-table filter sets, each used only with its matching table field; the first table's set is
    * a MarketValueFilterSet and the rest are plain FilterSet instances.
    */
   private final FilterSet firstTableFilters = new MarketValueFilterSet();
   private final FilterSet secondTableFilters = new FilterSet();
   private final FilterSet thirdTableFilters = new FilterSet();
   private final FilterSet fourthTableFilters = new FilterSet();
   private final FilterSet fifthTableFilters = new FilterSet();
   private final FilterSet sixthTableFilters = new FilterSet();
   /**
    * Wrapped with Collections.synchronizedList, and the loops below iterate a toArray snapshot
    * rather than the list, so a layout added or removed during a pass is not seen by that pass.
    */
   private final List<Layout> layouts = Collections.synchronizedList(new ArrayList<>());
   private final NodeSelector host;
   private JtsTableLayout firstTable;
   private JtsTableLayout secondTable;
   private JtsTableLayout thirdTable;
   private JtsTableLayout fourthTable;
   private JtsTableLayout fifthTable;
   private JtsTableLayout sixthTable;
   /**
    * Created in the constructor but attached to the client settings only by registerColumnRules,
    * so it receives no setting changes before that call.
    */
   private final PropertyChangeListener settingChangeListener;

   private ClientContext client() {
      return this.host.getClient();
   }

   /**
    * The host receives this instance before the observer is added. Host callbacks made from
    * setColumnSelector already see host and settingChangeListener assigned.
    */
   public ColumnSelector(NodeSelector host) {
      this.settingChangeListener = new SettingChangeListener(this);
      this.host = host;
      host.setColumnSelector(this);
      // client() reads host.getClient(), so this line depends on host having been assigned above.
      this.client().addObserver("Configuration", new ConfigurationObserver(this));
   }

   /**
    * Several ids are registered under one category, for example 13, 396 and 3350 under COLUMN_13,
    * and 3110, 3120 and 6382 under COLUMN_3110.
    */
   public void registerColumnRules() {
      this.client().getSettings().addPropertyChangeListener(this.settingChangeListener);
      this.layoutFilters.register(12, SelectorCategory.COLUMN_12);
      this.layoutFilters.register(11, SelectorCategory.COLUMN_11);
      this.layoutFilters.register(1101, SelectorCategory.COLUMN_1101);
      this.layoutFilters.register(10, SelectorCategory.COLUMN_10);
      this.layoutFilters.register(13, SelectorCategory.COLUMN_13);
      this.layoutFilters.register(396, SelectorCategory.COLUMN_13);
      this.layoutFilters.register(3160, SelectorCategory.COLUMN_3160);
      this.layoutFilters.register(3170, SelectorCategory.COLUMN_3160);
      this.layoutFilters.register(75, SelectorCategory.COLUMN_75);
      this.layoutFilters.register(3110, SelectorCategory.COLUMN_3110);
      this.layoutFilters.register(3120, SelectorCategory.COLUMN_3110);
      this.layoutFilters.register(6382, SelectorCategory.COLUMN_3110);
      this.layoutFilters.register(3100, SelectorCategory.COLUMN_3100);
      this.layoutFilters.register(3460, SelectorCategory.COLUMN_3460);
      this.layoutFilters.register(3350, SelectorCategory.COLUMN_13);
      this.layoutFilters.register(3260, SelectorCategory.COLUMN_3260);
      this.layoutFilters.register(3240, SelectorCategory.COLUMN_3240);
      this.layoutFilters.register(3265, SelectorCategory.COLUMN_3265);
      // Both column registries receive this same layoutFilters instance, so rules registered above
      // are part of what they are given.
      TickerColumns.INSTANCE.addFilterSet(this.layoutFilters);
      OrderColumns.INSTANCE.addFilterSet(this.layoutFilters);
   }

   /**
    * Ignores unmanaged layouts. For a managed one it clears saved state when the host has
    * LAYOUT_STATE off, then, on first addition only, enables host categories tied to specific
    * layout keys, records the layout and applies the layout filters to it.
    */
   public void addLayout(Layout layout) {
      if (!layout.isManaged()) {
         return;
      } else {
         // The state reset runs on every call for a managed layout, including one that is already
         // recorded.
         if (!this.host.isEnabled(SelectorCategory.LAYOUT_STATE) && layout.hasState()) {
            layout.getState().reset();
         }

         // contains uses Layout equality, so an equal layout added again is neither recorded nor
         // filtered a second time.
         if (!this.layouts.contains(layout)) {
            if (layout.getKey().equals(LayoutKeys.COLUMN_13_LAYOUT.getKey())) {
               this.host.enable(SelectorCategory.COLUMN_13);
            } else if (layout.getKey().equals(LayoutKeys.ALTERNATE_LAYOUT.getKey())) {
               this.host.enable(SelectorCategory.ALTERNATE_LAYOUT);
            }

            if (layout.getKey().equals(LayoutKeys.EXTENDED_LAYOUT.getKey())) {
               this.host.enable(SelectorCategory.EXTENDED_LAYOUT);
            }

            // Unlike the other keys, the forced layout both sets its category enabled and calls
            // enable.
            if (layout.getKey().equals(LayoutKeys.FORCED_LAYOUT.getKey())) {
               this.host.setEnabled(SelectorCategory.FORCED_LAYOUT, true);
               this.host.enable(SelectorCategory.FORCED_LAYOUT);
            }

            this.layouts.add(layout);
            this.layoutFilters.apply(this.host, layout);
         }
      }
   }

   /**
    * With a null flag, returns a new Columns holding each input column whose id the layout filters
    * do not match, in input order; an empty input gives an empty result.
    */
   public Columns visibleColumns(Iterable<? extends Column> columns) {
      Columns visible = new Columns();
      String flag = SelectorCategory.getFlag();

      for(Column column : columns) {
         boolean filtered = this.layoutFilters.matches(this.host, column.getColumnId());
         if (flag == null) {
            if (!filtered) {
               visible.add(column);
            }
         }

         if (flag != null) {
            break;
         }
      }

      return visible;
   }

   /**
    * The in-place counterpart of visibleColumns: it removes each column whose id the layout
    * filters match through the iterator, changing the caller's Columns.
    */
   public void removeHiddenColumns(Columns columns) {
      String flag = SelectorCategory.getFlag();
      Iterator iterator = columns.iterator();

      while (iterator.hasNext()) {
         Column column = (Column)iterator.next();
         if (this.layoutFilters.matches(this.host, column.getColumnId())) {
            iterator.remove();
         }

         if (flag != null) {
            break;
         }
      }
   }

   /**
    * Unmanaged layouts are skipped because addLayout never records them; managed ones are dropped
    * from the list with a null flag.
    */
   public void removeLayout(Layout layout) {
      String flag = SelectorCategory.getFlag();
      boolean managed = layout.isManaged();
      if (flag == null) {
         if (!managed) {
            return;
         }

         this.layouts.remove(layout);
      }
   }

   /**
    * Stores the table and applies the first-table filters to it; passing the same reference that
    * is already stored returns without reapplying. A null argument is not rejected, but is stored
    * and handed to apply.
    */
   public void setFirstTable(JtsTableLayout firstTable) {
      String flag = SelectorCategory.getFlag();
      ColumnSelector selector = this;
      if (flag == null) {
         if (this.firstTable == firstTable) {
            return;
         }

         this.firstTable = firstTable;
         selector = this;
      }

      selector.firstTableFilters.apply(this.host, (LayoutSource)this.firstTable);
   }

   /**
    * Follows the pattern of setFirstTable, using the second-table filters; the remaining setters
    * repeat it for their own field and filter set.
    */
   public void setSecondTable(JtsTableLayout secondTable) {
      String flag = SelectorCategory.getFlag();
      ColumnSelector selector = this;
      if (flag == null) {
         if (this.secondTable == secondTable) {
            return;
         }

         this.secondTable = secondTable;
         selector = this;
      }

      selector.secondTableFilters.apply(this.host, (LayoutSource)this.secondTable);
   }

   public void setThirdTable(JtsTableLayout thirdTable) {
      String flag = SelectorCategory.getFlag();
      ColumnSelector selector = this;
      if (flag == null) {
         if (this.thirdTable == thirdTable) {
            return;
         }

         this.thirdTable = thirdTable;
         selector = this;
      }

      selector.thirdTableFilters.apply(this.host, (LayoutSource)this.thirdTable);
   }

   public void setFourthTable(JtsTableLayout fourthTable) {
      String flag = SelectorCategory.getFlag();
      ColumnSelector selector = this;
      if (flag == null) {
         if (this.fourthTable == fourthTable) {
            return;
         }

         this.fourthTable = fourthTable;
         selector = this;
      }

      selector.fourthTableFilters.apply(this.host, (LayoutSource)this.fourthTable);
   }

   public void setFifthTable(JtsTableLayout fifthTable) {
      String flag = SelectorCategory.getFlag();
      ColumnSelector selector = this;
      if (flag == null) {
         if (this.fifthTable == fifthTable) {
            return;
         }

         this.fifthTable = fifthTable;
         selector = this;
      }

      selector.fifthTableFilters.apply(this.host, (LayoutSource)this.fifthTable);
   }

   public void setSixthTable(JtsTableLayout sixthTable) {
      String flag = SelectorCategory.getFlag();
      ColumnSelector selector = this;
      if (flag == null) {
         if (this.sixthTable == sixthTable) {
            return;
         }

         this.sixthTable = sixthTable;
         selector = this;
      }

      selector.sixthTableFilters.apply(this.host, (LayoutSource)this.sixthTable);
   }

   /**
    * These factories wrap the first, second, fourth and sixth table filter sets with no delegate,
    * so SelectorFilter.matches decides by that set alone.
    */
   public SelectorFilter createLayoutFilter() {
      return new SelectorFilter(this, null, this.firstTableFilters);
   }

   public SelectorFilter createOrderFilter() {
      return new SelectorFilter(this, null, this.secondTableFilters);
   }

   public SelectorFilter createTableFilter() {
      return new SelectorFilter(this, null, this.fourthTableFilters);
   }

   public SelectorFilter createPositionFilter() {
      return new SelectorFilter(this, null, this.sixthTableFilters);
   }

   /**
    * Ignores events of type 1004. For any other event with a null flag, it passes the event to the
    * layout filters for each layout in a snapshot, then to the filter sets of the first, third,
    * fourth and sixth tables that are set; the second and fifth tables are not visited.
    */
   @Override
   public void onEvent(PricingLoader event) {
      String flag = SelectorCategory.getFlag();
      if (event.getType() != 1004) {
         Layout[] snapshot = this.layouts.toArray(new Layout[0]);
         int count = snapshot.length;
         int index = 0;
         JtsTableLayout table;

         // The loop handles every snapshot entry, then on the final pass handles the first table
         // and loads the third into table before breaking; each check after the loop handles table
         // and loads the next field into it.
         while(true) {
            if (index < count) {
               Layout layout = snapshot[index];
               this.layoutFilters.handle(layout, event);
               ++index;
               if (flag == null) {
                  continue;
               }
            } else {
               table = this.firstTable;
               if (flag != null) {
                  break;
               }

               if (table != null) {
                  this.firstTableFilters.handle(this.firstTable, event);
               }
            }

            table = this.thirdTable;
            break;
         }

         if (flag == null) {
            if (table != null) {
               this.thirdTableFilters.handle(this.thirdTable, event);
            }

            table = this.fourthTable;
         }

         if (flag == null) {
            if (table != null) {
               this.fourthTableFilters.handle(this.fourthTable, event);
            }

            table = this.sixthTable;
         }

         if (table != null) {
            this.sixthTableFilters.handle(this.sixthTable, event);
         }
      }
   }

   /**
    * Hands each recorded layout, through the client's layout manager, a new ColumnFilterListener
    * that hides the columns shouldShowColumn rejects when it is called back.
    */
   public void attachColumnListeners() {
      String flag = SelectorCategory.getFlag();
      Layout[] snapshot = this.layouts.toArray(new Layout[0]);
      int count = snapshot.length;
      int index = 0;

      while(true) {
         if (index < count) {
            this.client().getLayoutManager().getLayouts().apply(snapshot[index], new ColumnFilterListener(this));
            ++index;
            if (flag == null) {
               continue;
            }
         }

         return;
      }
   }

   /**
    * With a null flag, a column that is not resizable is never shown, and a resizable one is shown
    * only when the layout filters do not match its id. For example, a resizable column whose id
    * has a registered rule that matches returns false.
    */
   public boolean shouldShowColumn(Column column) {
      String flag = SelectorCategory.getFlag();
      boolean result = column.isResizable();
      if (flag == null) {
         if (!result) {
            return false;
         }

         result = this.layoutFilters.matches(this.host, column.getColumnId());
      }

      if (flag != null) {
         return result;
      } else if (!result) {
         return true;
      } else {
         result = false;
         return result;
      }
   }

   /**
    * Unlike shouldShowColumn, this uses the filter set's own isHidden check and ignores
    * resizability.
    */
   public boolean isColumnHidden(Column column) {
      return this.layoutFilters.isHidden(this.host, column.getColumnId());
   }

   /**
    * Reapplies the layout filters to both the available and the current columns of each layout in
    * a snapshot, then applies each table's filter set to that table's columns for the first,
    * second, third, fourth and sixth tables that are set.
    */
   public void syncLayouts() {
      String flag = SelectorCategory.getFlag();
      Layout[] snapshot = this.layouts.toArray(new Layout[0]);
      int count = snapshot.length;
      int index = 0;
      JtsTableLayout table;

      while(true) {
         if (index < count) {
            Layout layout = snapshot[index];
            this.layoutFilters.apply(this.host, layout.getAvailableColumns());
            this.layoutFilters.apply(this.host, layout.getColumns());
            ++index;
            if (flag == null) {
               continue;
            }
         } else {
            table = this.firstTable;
            if (flag != null) {
               break;
            }

            if (table != null) {
               this.firstTableFilters.apply(this.host, this.firstTable.getTableColumns());
            }
         }

         // table carries the next field through the chain of checks below; a null sixth table ends
         // the method without a final apply.
         table = this.secondTable;
         break;
      }

      if (flag == null) {
         if (table != null) {
            this.secondTableFilters.apply(this.host, this.secondTable.getTableColumns());
         }

         table = this.thirdTable;
      }

      if (flag == null) {
         if (table != null) {
            this.thirdTableFilters.apply(this.host, this.thirdTable.getTableColumns());
         }

         table = this.fourthTable;
      }

      if (flag == null) {
         if (table != null) {
            this.fourthTableFilters.apply(this.host, this.fourthTable.getTableColumns());
         }

         table = this.sixthTable;
      }

      if (table == null) {
         return;
      }

      this.sixthTableFilters.apply(this.host, this.sixthTable.getTableColumns());
   }

   /**
    * Looks up the SelectorKind that the layout filter set associates with the listener;
    * SelectorFilter.getFeature does the same lookup on its own set.
    */
   public SelectorKind findFeature(MoveRangeDocumentListener moveRangeDocumentListener) {
      return this.layoutFilters.getKind(moveRangeDocumentListener);
   }

   /**
    * Static accessor that lets SelectorFilter, in the same package, reach the private host.
    */
   static NodeSelector getHost(ColumnSelector selector) {
      return selector.host;
   }
}
