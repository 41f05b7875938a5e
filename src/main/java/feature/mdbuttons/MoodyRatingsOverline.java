/*
 * Supplies a PermissionOverline for the MOODY_RATINGS data type, gated by the moodyRatings
 * permission array in the client settings and by the single column id in columnIds.
 * isMoodyVisible, which isIncludedFor delegates to, joins the permission test with the contract
 * and column tests when OverlineFactory.flowFlag() is true. isAvailableFor checks only the
 * columns, and isEnabledFor only the contract. getBounds narrows the column area to its right-hand
 * end, using the deepest cached row overline from getMaxDepth.
 */
package feature.mdbuttons;

import java.util.Set;

import javax.swing.table.TableColumnModel;

import jclient.Contract2;

import jtable.basic.JtsTable;
import jtable.basic.JtsTableModel;
import jtable.jtsrow.JtsRow;
import jtable.overline.OverlineBounds;
import jtable.overline.OverlineDataType;

/**
 * Overline for the Moody ratings column of a table.
 */
public class MoodyRatingsOverline<R extends JtsRow>
  extends PermissionOverline<R> 
  {
    
       public MoodyRatingsOverline()
        {
         super(OverlineDataType.MOODY_RATINGS, "MOODY_RATINGS");
        }
       
       @Override
       public jfix.Permission[] getTags()
         {
          return ((getSettings().permissions()).moodyRatings()); 
         }
       
       public static boolean isMoodyVisible(JtsTableModel<?> table_model,Contract2 contract) {
           boolean _trace_ = OverlineFactory.flowFlag();
           boolean visible_in_client = jfix.Permission.anyEnabled((getSettings().permissions()).moodyRatings());
           // With flowFlag() true, the checks run in order and each returns false early: some
           // moodyRatings permission enabled, contract defined, instrument type supporting
           // ratings, then a column from columnIds in the table.
           if (_trace_) {
               
           if (!visible_in_client) return false;
           
           visible_in_client = Contract2.isUndefined(contract);
           } // if (_trace_)
           if (_trace_) {
           if (visible_in_client) return false;
           
           visible_in_client = contract.getInstrumentType().supportsRatings();
           } // if(_trace_)
           if (_trace_) {
           if (!visible_in_client) return false;
           
           visible_in_client = containsAnyColumn(table_model,columnIds);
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
       public static final Set<Integer> columnIds = idSetOf(119); 
       
       @Override
       public boolean isAvailableFor(JtsTableModel<R> tableModel) {
           return containsAnyColumn(tableModel, columnIds);
       }

       @Override
       public boolean isEnabledFor(Contract2 contract) {
           boolean _alt_ = OverlineFactory.altFlowFlag();
           boolean enabled = Contract2.isUndefined(contract);
           // With altFlowFlag() false, enabled means a defined contract whose instrument type
           // supports ratings.
           if (!_alt_) {
           if (enabled) return false;
           
           enabled = contract.getInstrumentType().supportsRatings();
            } // if(!_alt_)
           if (_alt_) return enabled;
           if (enabled) return true;
          
           return false;
       }

      @Override
      public boolean isIncludedFor(JtsTableModel<R> table_model,Contract2 contract)
        {
         return isMoodyVisible(table_model, contract);
        }

     @Override
     public OverlineBounds getBounds(JtsTable table, final JtsTableModel<R> tableModel, final TableColumnModel cmodel)
       {
         boolean _trace_ = OverlineFactory.flowFlag();
           OverlineBounds bounds = OverlineFactory.createBounds(table, getDataType(), tableModel, cmodel, false);
           int start = getMaxDepth();
           int offset;
           // With flowFlag() true, the overline keeps to the right end of the area. For a width of
           // 200: max depth 0 gives offset 100 and width 100, and max depth 2 gives offset
           // max(198, 100) = 198 and width 2. With flowFlag() false, the offset is max(maxDepth,
           // width / 2).
           if (_trace_) {           
           if (start == 0)
             offset = bounds.getWidth() / 2;
           else
             {
              start = bounds.getWidth() - getMaxDepth();
              offset = Math.max(start, bounds.getWidth() / 2);
             }
          }
          else offset = Math.max(start, ((bounds.getWidth() / 2)));
          int width = Math.max(0, bounds.getWidth() - offset);
          
           return new OverlineBounds(bounds.getX() + offset, bounds.getY(), width, bounds.getHeight());         
       }
  }
