/*
 * Supplies a PermissionOverline for the MORNINGSTAR data type, gated by the single morningstar
 * permission in the client settings and by the column ids in columnIds. isMorningstarVisible,
 * which isIncludedFor delegates to, adds contract and column tests to the permission test when
 * OverlineFactory.flowFlag() is true. isAvailableFor and isEnabledFor each give one of those tests
 * alone. getBounds returns the whole column area for the data type.
 */
package feature.mdbuttons;

import java.util.Set;

import javax.swing.table.TableColumnModel;

import jclient.Contract2;

import jcolumn.ColumnIds;

import jtable.basic.JtsTable;
import jtable.basic.JtsTableModel;
import jtable.jtsrow.JtsRow;
import jtable.overline.OverlineBounds;
import jtable.overline.OverlineDataType;

/**
 * Overline for the Morningstar columns of a table.
 */
public class MorningstarOverline<R extends JtsRow>
  extends PermissionOverline<R> 
  {
    
       public MorningstarOverline()
        {
         super(OverlineDataType.MORNINGSTAR, "MORNINGSTAR_PERMISSION");
        }
       
       @Override
       public jfix.Permission[] getTags()
         {
          return new jfix.Permission[]{getSettings().permissions().morningstar()};
         }
       
       public static boolean isMorningstarVisible(JtsTableModel<?> table_model,Contract2 contract) {
        boolean _trace_ = OverlineFactory.flowFlag();
        boolean visible_in_client = getSettings().permissions().morningstar().isEnabled();
        // With flowFlag() true, the checks run in order and each returns false early: permission
        // enabled, contract defined, contract a stock, then a matching column in the table.
        if (_trace_) {
            
        if (!visible_in_client) return false;
        
        visible_in_client = Contract2.isUndefined(contract);
        } // if (_trace_)
        if (_trace_) {
        if (visible_in_client) return false;
        
        visible_in_client = contract.isStock();
         } // if (_trace_)
         if (_trace_) {
        if (!visible_in_client) return false;
        
        visible_in_client = containsAnyColumn(table_model, columnIds);
         } // if(_trace_)
        // With flowFlag() false, only the permission test decides.
        if (!_trace_) return visible_in_client;
        if (visible_in_client) return true;
       
        return false;
    }
       
       /**
        * Built once at class initialisation and shared by every instance and by the static
        * visibility check.
        */
       public static final Set<Integer> columnIds = idSetOf(ColumnIds.MORNINGSTAR); 

       @Override
       public boolean isAvailableFor(JtsTableModel<R> tableModel) {
           return containsAnyColumn(tableModel, columnIds);
       }

       @Override
       public boolean isEnabledFor(Contract2 contract) {
           boolean _alt_ = OverlineFactory.altFlowFlag();
           boolean enabled = Contract2.isUndefined(contract);
           // With altFlowFlag() false, enabled means a defined stock contract.
           if (!_alt_) {
           if (enabled) return false;
           
           enabled = contract.isStock();
           } // if(!_alt_)
           if (_alt_) return enabled;
           if (enabled) return true;
          
           return false;
       }

      @Override
      public boolean isIncludedFor(JtsTableModel<R> table_model,Contract2 contract)
        {
         return isMorningstarVisible(table_model, contract);
        }

     @Override
     public OverlineBounds getBounds(JtsTable table, final JtsTableModel<R> tableModel, final TableColumnModel cmodel)
       {
        // No depth-based offset is applied; the bounds are the whole column area.
        return OverlineFactory.createBounds(table, getDataType(), tableModel, cmodel, false);
       }
  }
