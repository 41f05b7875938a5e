/*
 * Keeps one market data overline per table row in a map. getOverline only reads the map, while
 * obtainOverline also builds and stores an overline for a partition row whose account is available
 * and whose button the table's row settings do not keep switched off. removeRow, also reached
 * through setRowState with false, takes the row's entry out and destroys its overline, so a later
 * obtainOverline starts fresh. Most branches depend on OverlineFactory.flowFlag() or
 * altFlowFlag(); with flowFlag() false, lookups give null and isApplicable reduces to a
 * partition-row test.
 */
package feature.mdbuttons;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableColumnModel;

import jclient.ClientContext;
import jclient.OrderRow;

import feature.partitions.ui.AbstractPartitionRow;

import jtable.basic.JtsTable;
import jtable.basic.JtsTableModel;
import jtable.jtsrow.JtsRow;
import jtable.overline.GeneratedAdapterOverlineRow;
import jtable.overline.Overline;
import jtable.overline.OverlineBounds;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineManager;

public class MarketDataOverline<R extends JtsRow>
    extends OverlineManager<R>
  {
   
    /**
     * Keyed by row; only removeRow takes entries out, so an overline stays cached until its row is
     * removed.
     */
    private final Map<R, MarketDataRowOverline<R>> cache = new HashMap<R, MarketDataRowOverline<R>>();
    
    /**
     * Returns true if the market data overline applies to the given row.
     */
    public static boolean isApplicable(JtsTableModel<?> model, OrderRow orderRow)
      {
       boolean _trace_ = OverlineFactory.flowFlag();
       boolean is_partition = (orderRow instanceof AbstractPartitionRow);
       // With flowFlag() true, a partition row counts only while it is not collapsed: collapsed
       // gives false, expanded gives true, and any other row gives false.
       if (_trace_) { 
        
       if (!is_partition) return false;
       else is_partition = ((PartitionAware)orderRow).isCollapsed();        
       } // if(_trace_)
       // With flowFlag() false, the answer is just whether the row is a partition row.
       if (!_trace_) return is_partition;
       if (!is_partition) return true;
      
       return false; 
      }
    
    /**
     * Returns the row's cached overline. On a miss with create true, it builds and caches one for
     * an eligible row. Otherwise it returns null, as it also does for a null row.
     */
    private MarketDataRowOverline<R> getOrCreateOverline(final R row, final boolean create)
      {
       boolean _trace_ = OverlineFactory.flowFlag();
       MarketDataRowOverline<R> overline = null;
   if (_trace_) {    
        
        if (row == null) return overline;
        overline = cache.get(row);
       } // if(_trace_)
   // With flowFlag() false, nothing is looked up or built and the result is null.
   if (!_trace_) return overline;
      
        if (overline == null)
          {
           // create new overline, if needed
           boolean got_partition = create;
           
  // Each check returns null early, so they run in order: create requested, then partition row,
  // then account available.
  if (_trace_) {
           if (!got_partition) return overline;
           got_partition = (row instanceof AbstractPartitionRow);
  }
  if (_trace_) {
           if (!got_partition) return overline;
           got_partition = MarketDataRowOverline.isAccountAvailable((AbstractPartitionRow)row);
  }
           // A row whose button the user switched off gets none until it is switched on again.
           if (got_partition && !isSwitchedOff((AbstractPartitionRow)row))
             {
              overline = new MarketDataRowOverline<R>(row, this);
             }
  if (!_trace_) return overline;
           // Only a built overline is cached, so an ineligible row is checked again on every
           // obtainOverline call.
           if (overline != null)
             cache.put(row, overline);
       } // if (overline==null)
       return overline;
      }
    
    /** Whether the table settings keep the market data button of the row's account switched off. */
    private static boolean isSwitchedOff(final AbstractPartitionRow row)
      {
       // Rows with no account spec are looked up under the empty key.
       String key = row.getAccountSpec() == null ? "" : String.valueOf(row.getAccountSpec().getAccount());
       return ClientContext.instance().getSettings().getTableSettings().getRowSettings().isSwitchedOff(key);
      }

    @Override
    public Overline obtainOverline(final JtsTableModel<R> table_model, final R row)
      {
       return getOrCreateOverline(row, true);
      }

    @Override
    public GeneratedAdapterOverlineRow<R> createOverlineRow(final JtsTable<R> table)
      {
       return new GeneratedAdapterOverlineRow<R>(table, this);
      }

    @Override
    public boolean acceptsOverline(final Overline overline)
      {
       return true;
      }

    @Override
    public OverlineDataType getDataType()
      {
       return OverlineDataType.NON_MARK_PRICE_MARKET_DATA;
      }

    @Override
    public Overline getOverline(final JtsTableModel<R> table_model, final R row)
      {
       return getOrCreateOverline(row, false);
      }

    @Override
    public void removeRow(final R row)
      {
       boolean _alt_ = OverlineFactory.altFlowFlag();
       
       Object overline = row;
       
       // With altFlowFlag() false, a null row or a row with no cached overline is ignored;
       // otherwise the entry leaves the map before its overline is destroyed.
       if (!_alt_) { 
       if (row == null) return;
          overline = cache.remove(row);
       }
       if (!_alt_) {
          
          if (overline == null) return;
          
       }
       ((Overline) overline).destroy();
      }

    /**
     * Switches the row's market data button on or off: off drops the row's overline, on lets the
     * next lookup make it again.
     */
    @SuppressWarnings("unchecked")
    void setRowState(final JtsRow row, final boolean on)
      {
       // Switching on does nothing here. After an earlier switch-off the row has no map entry, so
       // the next obtainOverline builds a new overline once isSwitchedOff no longer reports the
       // account.
       if (!on)
         removeRow((R) row);
      }

    @Override
    public void disposeOverline(final Overline overline)
      {
       overline.destroy();
      }

    @Override
    public OverlineBounds getBounds(final JtsTable table, final JtsTableModel<R> tableModel,
        final TableColumnModel cmodel)
      {
       // Bounds use OverlineDataType.MARKET_DATA, not the NON_MARK_PRICE_MARKET_DATA type that
       // getDataType reports.
       return OverlineFactory.createBounds(table, OverlineDataType.MARKET_DATA, tableModel, cmodel, false);
      }

   }
