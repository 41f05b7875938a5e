/*
 * Supplies a PermissionOverline for the WSH data type, gated by the wsh permission in the client
 * settings and by the column ids in columnIds. isWshVisible, which isIncludedFor delegates to,
 * adds a defined-stock-contract test and a column test to the permission test when
 * OverlineFactory.altFlowFlag() is false. getBounds returns the whole column area.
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
 * Overline for the WSH columns of a table.
 */
public class WshOverline<R extends JtsRow>
 extends PermissionOverline<R> 
  {
        
       public WshOverline()
        {
         super(OverlineDataType.WSH, "WSH");
        }
       
       @Override
       public jfix.Permission[] getTags()
         {
          return new jfix.Permission[]{getSettings().permissions().wsh()}; 
         }

       public static boolean isWshVisible(JtsTableModel<?> table_model,Contract2 contract) {
           boolean _alt_ = OverlineFactory.altFlowFlag();
           boolean visible_in_client = getSettings().permissions().wsh().isEnabled();
           // With altFlowFlag() false, the checks run in order and each returns false early:
           // permission enabled, contract defined, contract a stock, then a matching column in the
           // table.
           if (!_alt_) {
               
           if (!visible_in_client) return false;
           
           visible_in_client = Contract2.isUndefined(contract);
           } // if(!_alt_)
           if (!_alt_) {
           if (visible_in_client) return false;
           
           visible_in_client = contract.isStock();
           } // if(!_alt_)
           if (!_alt_) {
           if (!visible_in_client) return false;
           
           visible_in_client = containsAnyColumn(table_model, columnIds);
           } // if(!_alt_)
           // With altFlowFlag() true, only the permission test decides.
           if (_alt_) return visible_in_client;
           if (visible_in_client) return true;
          
           return false;
       }

       /**
        * Built once at class initialisation and shared by every instance and by the static
        * visibility check.
        */
       public static final Set<Integer> columnIds = idSetOf(ColumnIds.WSH); 
       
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
         return isWshVisible(table_model, contract);
        }

     @Override
     public OverlineBounds getBounds(JtsTable table, final JtsTableModel<R> tableModel, final TableColumnModel cmodel)
       {
        // No depth-based offset is applied; the bounds are the whole column area.
        return OverlineFactory.createBounds(table, getDataType(), tableModel, cmodel, false);
       }
  }
