/*
 * Supplies a PermissionOverline for the RECOGNIA_PROVIDER data type, gated by the one permission
 * that getTags returns and by the column ids in columnIds. isRecogniaVisible, which isIncludedFor
 * delegates to, adds a defined-contract test and a column test to the permission test when
 * OverlineFactory.flowFlag() is true; no instrument type is checked. getBounds returns the whole
 * column area.
 */
package feature.mdbuttons;

import java.util.Set;

import javax.swing.table.TableColumnModel;

import jclient.Contract2;

import jcolumn.ColumnIds;

import feature.recognia.Recognia;

import jtable.basic.JtsTable;
import jtable.basic.JtsTableModel;
import jtable.jtsrow.JtsRow;
import jtable.overline.OverlineBounds;
import jtable.overline.OverlineDataType;

/**
 * Overline for the Recognia columns of a table.
 */
public class RecogniaOverline<R extends JtsRow>
  extends PermissionOverline<R> 
  {
       public static final Set<Integer> columnIds = idSetOf(ColumnIds.RECOGNIA); 
        
       public RecogniaOverline()
        {
         super(OverlineDataType.RECOGNIA_PROVIDER, "RECOGNIA_PERSMISSION");
        }
       
       @Override
       public OverlineBounds getBounds(final JtsTable table, final JtsTableModel<R> tableModel, final TableColumnModel cmodel)
         {
          // No depth-based offset is applied; the bounds are the whole column area for this data
          // type.
          return OverlineFactory.createBounds(table, getDataType(), tableModel, cmodel, false);
         }
       
       @Override
       public jfix.Permission[] getTags()
         {
          return new jfix.Permission[]{Recognia.permission()}; 
         }

       
       @Override
       public boolean isIncludedFor(JtsTableModel<R> table_model,Contract2 contract)
         {
          return isRecogniaVisible(table_model, contract);
         }
       
       @Override
       public boolean isAvailableFor(JtsTableModel<R> tableModel) {
           return containsAnyColumn(tableModel, columnIds);
       }

       @Override
       public boolean isEnabledFor(Contract2 contract)
         {
          boolean _trace_ = OverlineFactory.flowFlag();
          boolean enabled = Contract2.isUndefined(contract);
          // With flowFlag() true, enabled means the contract is defined.
          if (_trace_) enabled = !enabled;
          return enabled;
         }
       
       public static boolean isRecogniaVisible(JtsTableModel<?> table_model,Contract2 contract) 
         {
          boolean _trace_ = OverlineFactory.flowFlag();
          boolean visible_in_client = Recognia.permission().isEnabled();
          // With flowFlag() true, the checks run in order and each returns false early: permission
          // enabled, contract defined, then a matching column in the table.
          if (_trace_) { 
          if (!visible_in_client) return false;
          
          visible_in_client = Contract2.isUndefined(contract);
          } // if(_trace_)
          if (_trace_) {
          if (visible_in_client) return false;
          
          visible_in_client = containsAnyColumn(table_model, columnIds);
          }// if(_trace_)
          // With flowFlag() false, only the permission test decides.
          if (!_trace_) return visible_in_client;
          if (visible_in_client) return true;
          
          return false;
        }
      }
