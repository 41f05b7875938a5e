/*
 * Base for overline managers gated by client permissions. A subclass supplies its permissions
 * (getTags), its column test, its contract test and the combined test. This class keeps the data
 * type and name, plus a row-to-overline map. getOverline only reads the map, while obtainOverline
 * also fills it for rows that RowOverline.canShow accepts. removeRow takes the entry out and
 * destroys the overline. getMaxDepth reads the map for subclass layout, and getHeaderText names
 * the permissions not granted. OverlineFactory flags choose between branches.
 */
package feature.mdbuttons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableColumnModel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.LabelTextSync;

import jcolumn.Column;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.JtsTable;
import jtable.basic.JtsTableModel;
import jtable.basic.TableGrid;
import jtable.jtsrow.JtsRow;
import jtable.overline.GeneratedAdapterOverlineRow;
import jtable.overline.Overline;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;
import jtable.overline.OverlineManager;

import trader.common.tag.Tag;

public abstract class PermissionOverline<R extends JtsRow>
    extends OverlineManager<R>
  {
    private final OverlineDataType dataType;
    
    public abstract jfix.Permission[] getTags();
    
    public abstract boolean isIncludedFor(JtsTableModel<R> table_model,Contract2 contract);
    
    public abstract boolean isAvailableFor(JtsTableModel<R> table_model);

    public abstract boolean isEnabledFor(Contract2 contract);

    /**
     * Read only through nameOf.
     */
    private final String name;
    
    public PermissionOverline(OverlineDataType type,String name)
      {
       dataType = type;
       this.name = name;
      }
    
    protected static ClientContext getSettings()
      {
       return ClientContext.instance();
      }
      
      /**
       * Returns a set holding a single id.
       */
      protected static Set<Integer> idSetOf(int element) 
        {
            Set<Integer> result = new HashSet<Integer>(1);
            result.add(element);
            return result;
        }
      
      /**
       * Returns a set holding all the given ids.
       */
      protected static Set<Integer> idSetOf(int[] elements)          
        {
            // Duplicate ids collapse, so the set can be smaller than the array.
            Set<Integer> result = new HashSet<Integer>(elements.length);
            for (int id: elements) result.add(id);
            return result;
        }
      
    /**
     * Returns true if the table model contains any of the columns in the provided set.
     */
    public static boolean containsAnyColumn(JtsTableModel<?> table,Set<Integer> columnIds)
      {
       boolean _trace_ = OverlineFactory.flowFlag();
       // With flowFlag() false, the scan is skipped and the result is false.
       if (_trace_) {
           if (table == null) return false;
           
           for (int col_index=0; col_index<table.getColumnCount(); col_index++)
             {
              // Columns that resolve to no Column are skipped; the first match ends the scan.
              Column column = (Column) CellContext.findColumn(table, col_index, 0, Column.class);
   if (_trace_) {              
              if (column != null && columnIds.contains(column.getColumnId()))
                {
                   return true;
                }
              }
             }
       }
       return false;
      }
      
    /**
     * Returns true if the grid shows any of the columns in the provided set; a column counts by
     * the id of its identifier (a Column or the id itself).
     */
    public static boolean containsAnyColumn(TableGrid<?> grid, Set<Integer> columnIds)
      {
       if (grid == null) return false;
       TableColumnModel columns = grid.getColumnModel();
       for (int i = 0; i < columns.getColumnCount(); i++)
         {
          Object id = columns.getColumn(i).getIdentifier();
          // Example: with ids {7}, an Integer identifier 7 or a Column whose id is 7 matches,
          // while an identifier of any other type maps to null and is skipped.
          Integer columnId = id instanceof Column ? Integer.valueOf(((Column) id).getColumnId()) : id instanceof Integer ? (Integer) id : null;
          if (columnId != null && columnIds.contains(columnId)) return true;
         }
       return false;
      }

    @Override
    public OverlineDataType getDataType()
      {
       return dataType;
      }

    @Override
    public GeneratedAdapterOverlineRow<R> createOverlineRow(final JtsTable<R> table)
      {
       // Every subclass gets the same row adapter, whatever its data type.
       return new GeneratedAdapterOverlineRow<R>(table, this);
      }

    /**
     * Keyed by row; getOrCreate adds entries and removeRow takes them out.
     */
    private final Map<R, RowOverline<R>> cache = new HashMap<R, RowOverline<R>>();
    
    @Override
    public Overline getOverline(final JtsTableModel<R> table_model, final R row)
      {
       return getOrCreate(table_model, row, false);
      }
    
    @Override
    public Overline obtainOverline(final JtsTableModel<R> table_model, final R row)
      {
       return getOrCreate(table_model, row, true);
      }
    
    private Overline getOrCreate(final JtsTableModel<R> table_model, final R row, boolean create)
      {
       boolean _alt_ = OverlineFactory.altFlowFlag();
       RowOverline<R> overline = null;
   // With altFlowFlag() false, a null row gives null and a hit returns the cached overline; with
   // it true the method returns null at once.
   if (!_alt_) {    
        
        if (row == null) return overline;
        overline = cache.get(row);
       }
   if (_alt_) return overline;
        if (overline == null)
          {
           // create new overline, if needed
   if (!_alt_) {
           // A miss with create false returns null; otherwise RowOverline.canShow decides whether
           // a new overline is built.
           if (!create) return overline;
           create = RowOverline.canShow(row);
   }
           if (create)
             {
              // The row serves only as the map key; the new overline gets this manager and its
              // data type.
              overline = new ConcreteRowOverline<R>(this, getDataType());
             }
   if (_alt_) return overline;
           // Rejected rows are not cached, so they are checked again on each obtainOverline call.
           if (overline != null)
             cache.put(row, overline);
          }
       return overline;
      }
    
    /**
     * Returns the max depth among all the cached row overlines.
     */
    protected int getMaxDepth()
      {
       // With flowFlag() true, this is the largest getDepth over non-null entries, or 0 for an
       // empty map. With it false, the loop stops after the first entry in the map's iteration
       // order and returns that entry's depth.
       boolean _trace_ = OverlineFactory.flowFlag();
       int max_depth = 0;
       for (RowOverline<R> overline : cache.values())
         {
          if (!_trace_ || overline != null)
            {
             int depth = overline.getDepth();
             if (_trace_)
               depth = depth > max_depth ? overline.getDepth() : max_depth;
             max_depth = depth;
            }
          if (!_trace_) break;
         }
       return max_depth;
      }

    @Override
    public boolean acceptsOverline(final Overline overline)
      {
       return true;
      }

    @Override
    public void removeRow(final R row)
      {
       boolean _trace_ = OverlineFactory.flowFlag();
       Object overline = row;
       // With flowFlag() true, a null row or a row with no cached overline is ignored; otherwise
       // the entry is removed before its overline is destroyed.
       if (_trace_) { 
       if (row == null) return;
       
       overline = cache.remove(row);
       }
       if (_trace_) {
          if (overline == null) return;
       }
       ((Overline) overline).destroy();
      }

    @Override
    public void disposeOverline(final Overline overline)
      {
       overline.destroy();
      }

    /**
     * Returns the label listing the tags of the permissions not granted, or null if all are granted.
     */
    @Override
    public String getHeaderText(final IColumn cm)
      {
       boolean _alt_ = OverlineFactory.altFlowFlag();
       // cm must be an OverlineHost or the cast fails; columns of another overline type get null.
       if (getDataType().equals(((OverlineHost)cm).getOverlineType()))
         {
          List<Tag> tags = new ArrayList<Tag>();
          for (jfix.Permission t : getTags())
            {
             if (!_alt_ && !t.isGranted())
               tags.add(t.getTag());
            }
          // Example with altFlowFlag() false: of two permissions where only the second is not
          // granted, the label lists that one tag; with all granted, the result is null.
          if (!_alt_ && tags.isEmpty()) return null;                
          return LabelTextSync.format(tags.toArray(new Tag[tags.size()]));
         }
       return null;
      }
    
    /**
     * Static accessor for the private name given to the constructor.
     */
    static String nameOf(PermissionOverline overline)
      {
       return overline.name;
      }
    
    }
