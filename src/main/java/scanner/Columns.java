/*
 * Holds an ordered list of scan columns, with lookups by id, moves and removal, and helpers that
 * build a combined sort list and merge or compare column lists. resolveReferences turns a list
 * that may hold column-set references into plain columns. It works on a deep copy, splices in each
 * named set's columns from the parameter response, resolves nested references the same way, and
 * then drops columns that need a later build. contains, containsAll and mergeWith all compare
 * columns by id, name and display flag.
 */
package scanner;

import java.util.Iterator;
import java.util.Vector;

import jfix.FixLogon;

import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

import scanner.sidecar.vehicle.ScannerSortList;

public class Columns extends Vector<Column> implements DontObfuscate, ListOfXmlables<Column>
{
  private int sortColId;
  private String direction;

  @Override
  public Class<Column> getElementClass() { return null; }
  @Override
  public String getPackageName() { return Columns.class.getPackage().getName(); }
  public int getSortColId() { return sortColId; }
  public String getDirection() { return direction; }
  /** The sort order of the sort column, as ScannerSort takes it. */
  public String getSortMode() { return direction; }

  @Override
  public Object clone()
  {
    // super.clone copies the sort fields and a new backing array; the copy is then emptied and
    // refilled with cloned columns, so edits to one list's columns leave the other list's alone.
    Columns columns = (Columns) super.clone();
    columns.clear();
    for(Column column: this)
      columns.add((Column) column.clone());
    return columns;
  }
  public Columns copy() { return (Columns) clone(); }

  public void removeByColId(int colId)
  {
    // Only the first column with this id is removed; any later column sharing the id stays.
    Column column = findByColId(colId);
    if (column != null)
      remove(column);
  }

  /** Same as findByColId. */
  public Column findById(int colId)
  {
    return findByColId(colId);
  }

  /** Sort direction of the sort column, as stored. */
  public String getSortOrder() { return direction; }

  public boolean containsColId(int colId)
  {
    return findByColId(colId) != null;
  }

  public Column findByColId(int colId)
  {
    for(int i = 0; i < size(); i++)
    {
      Column col = get(i);
      if (col.getColId() == colId)
        return col;
    }
    return null;
  }

  public void moveColumn(int colId, int pos)
  {
    Column column = findByColId(colId);
    if (column == null)
      return;
    remove(column);
    // pos is an index into the list after the removal: moving A to 2 in [A, B, C] gives [B, C, A],
    // and pos must not exceed the shortened size.
    add(pos, column);
  }

  public void clearSortLists()
  {
    for(Column column: this)
      column.setSortList(null);
  }

  public boolean hasNoSortItems()
  {
    for(Column column: this)
      if (column.hasSortItems())
        return false;
    return true;
  }

  public ScannerSortList combinedSortList()
  {
    ScannerSortList sortList = new ScannerSortList();
    // Sort items are appended in column order, so a left column's items come before a right
    // column's.
    for(Column column: this)
      if (column.hasSortItems())
        sortList.addAll(column.getSortList());
    return sortList; 
  }

  
  public Columns mergeWith(Columns others)
  {
    // Returns the receiver itself, not a copy, when there is nothing to add.
    if (others == null || others.isEmpty() || others == this)
      return this;

    Columns columns = new Columns();
    columns.addAll(this);
    for(Column otherColumn: others)
    {
      // contains uses Column.equals, so a column with the same id, name and display flag is
      // skipped even if its display type or sort list differs; the columns that are added are the
      // same objects, not copies.
      boolean contains = columns.contains(otherColumn);
      if (!contains)
        columns.add(otherColumn);
    }
    return columns;
  }

  public static Columns mergeColumns(Columns columns1, Columns columns2)
  {
    // With no first list, the second list is returned as it is, null included.
    if (columns1 == null)
      return columns2;
    
    return columns1.mergeWith(columns2);
  }
  
  public static Columns resolveReferences(Columns columns, ScanParameterResponse authorityResponse)
  {
    if (columns != null)
    {
      // Works on a clone, so the caller's list and its columns are left unchanged.
      columns = (Columns) columns.clone();
      for(int i = 0; i < columns.size(); i++)
      {
        Column column = columns.get(i);
        if (column instanceof ColumnSetRef)
        {
          String name = column.getName();
          // The reference's name picks the set; with no response or no sets, there is nothing to
          // splice in.
          ColumnSet columnSet = authorityResponse == null || authorityResponse.getColumnSets() == null ? null : authorityResponse.getColumnSets().findByName(name);
          Columns columnSetColumns = columnSet == null ? null : resolveReferences(columnSet.getColumns(), authorityResponse);

          columns.remove(i);
          if (columnSetColumns != null)
          {
            // Inserting from the last column backwards at the same index keeps the set's order:
            // [A, Ref, D] with the set [B, C] becomes [A, B, C, D].
            for(int j = columnSetColumns.size() - 1; j >= 0; j--)
              columns.add(i, columnSetColumns.get(j));
            // Moves i onto the last spliced column, so the loop's increment continues after the
            // set rather than into it; the recursive call has already resolved the spliced
            // columns.
            i += columnSetColumns.size() - 1;
          }

        }
      }

      //Drop columns that need a newer build than the current one
      for (Iterator<Column> iter = columns.iterator(); iter.hasNext();)
      {
        Column column = iter.next();

        // MAX_VALUE stands for no minimum build, so this loop keeps every column that has none.
        int comp = Integer.MAX_VALUE;
        if (StringUtils.isNotEmpty(column.getMinTwsBuild()))
          comp = FixLogon.buildNo.compareTo(column.getMinTwsBuild());

        // A column is dropped when the current build compares below its minimum build.
        if (comp < 0)
          iter.remove();

         
      }
      
    }
    return columns;
  }

  //Return true if two sets of columns should produce the same output, not just the same
  //set of columns, but the same sort
  public static boolean sameColumns(Columns columns1, Columns columns2)
  {
    if (columns1 == null && columns2 == null)
      return true;

    if (columns1 == null)
      return false;

    if (columns2 == null)
      return false;

    if (columns1.size() != columns2.size())
      return false;

    // containsAll checks membership by id, name and display flag; the loop below then requires the
    // same order, with matching display type and sort list at each position.
    if (!columns1.containsAll(columns2))
      return false;

    for (int i = 0; i < columns1.size(); i++)
      if (!columns1.get(i).matchesSettings(columns2.get(i)))
        return false;

    return true;
  }

  /** The columns, looked up by code. */
  public Items getItems() { return new Items(this); }

  /** The columns of a list, looked up by code. */
  public static final class Items
  {
    private final Columns columns;

    Items(Columns columns) { this.columns = columns; }

    /** The first column whose code or name is the code; null for none. */
    public Column find(String code)
    {
      if (code == null) return null;
      for (Column c : columns) {
        // Matches either the id as text or the name, so "7" finds a column with id 7 as well as
        // one named "7"; null entries are skipped and the first match wins.
        if (c != null && (code.equals(c.getCode()) || code.equals(c.getName()))) return c;
      }
      return null;
    }
  }
}
