/*
 * Describes one scan result column: its id, name and whether it is shown, plus its view, section,
 * minimum build, display type and an optional sort list. equals and hashCode use only the id, name
 * and display flag. matchesSettings also compares the display type and sort list, so column lists
 * can be matched first by identity and then by settings.
 */
package scanner;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import scanner.sidecar.vehicle.ScannerSortList;

public class Column implements Cloneable, DontObfuscate
{
  /**
   * Section value that resetSection fills in when none is set, and that isDefaultSection tests
   * for.
   */
  private static final String defaultSection = "m";
  
  private int m_colId;
  private String m_name;
  private boolean m_display;

  private String m_view;
  private String m_section;
  private String m_minTwsBuild;
  private String m_yield;
  private DisplayType m_displayType = DisplayType.DATA;
  private ScannerSortList m_sortList;
  /** Number of values the column shows, as sent with the scan parameters; 0 when unset. */
  private int m_count;
  
  public int getColId() { return m_colId; }
  /** Same as getColId. */
  public int getId() { return m_colId; }
  /** The id of the field the column shows, its column id. */
  public int getFieldId() { return m_colId; }
  /** The code the column is known by in the scan parameters: its id as text. */
  public String getCode() { return String.valueOf(m_colId); }
  public String getName() { return m_name; }
  public boolean isDisplay() { return m_display; }
  /**
   * Returns false only for a column flagged not to display whose id is in one of the two hidden id
   * lists; a non-displayed column with any other id still counts as shown.
   */
  public boolean shouldDisplay() {
      if (!m_display) {
          if (StringUtils.contains(jcolumn.ColumnIds.HIDDEN_IDS, m_colId))
              return false;
          else if (StringUtils.contains(jcolumn.ColumnIds.EXTRA_HIDDEN_IDS, m_colId))
              return false;
      }
      return true;
  }
  public String getView() { return m_view; }
  public boolean isDefaultSection() { return defaultSection.equals(m_section); }
  
  public String getMinTwsBuild() { return m_minTwsBuild; }
  public String getYield() { return m_yield; }
  public DisplayType getDisplayType() { return m_displayType; }
  /** How the column is displayed; same as getDisplayType. */
  public DisplayType getSettings() { return m_displayType; }
  public ScannerSortList getSortList() { return m_sortList; }
  public int getCount() { return m_count; }
  
  public void setDisplayType(DisplayType value) { m_displayType = value; }
  public void setSortList(ScannerSortList value) { m_sortList = value; }
  
  public Column() { }

  public Column(int colId)
  {
    this(colId, null, true);
  }

  public Column(int colId, String name, boolean display)
  {
    m_colId = colId;
    m_name = name;
    m_display = display;
  }

  public boolean hasSortItems()
  {
    ScannerSortList sortList = getSortList();
    if (sortList == null)
      return false;

    return !sortList.isEmpty();
  }
  @Override
  public boolean equals(Object other)
  {
    // Display type and sort list are left out, so two columns that differ only in those are equal;
    // matchesSettings adds them.
    if (other == this)
      return true;
    if (other instanceof Column)
    {
      Column column = (Column) other;
      return 
          getColId() == column.getColId() &&
          StringUtils.areEqual(getName(), column.getName()) &&
          isDisplay() == column.isDisplay();
    }
    return false;
  }
  
  @Override
  public int hashCode()
  {
    int result = getColId();
    // Combines the same three fields that equals compares, in the usual 31-multiplier form, so
    // equal columns hash alike.
    result = 31 * result + (getName() == null ? 0 : getName().hashCode());
    result = 31 * result + (isDisplay() ? 1 : 0);
    return result;
  }
  
  public boolean matchesSettings(Column column)
  {
    return equals(column) &&
      StringUtils.areEqual((Object) m_displayType, (Object) column.getDisplayType()) &&
      StringUtils.areEqual(m_sortList, column.getSortList());
  }
  
  @Override
  public Object clone()
  {
    try
    {
      // Shallow copy: the clone shares this column's sort list object, so changing that list's
      // items affects both columns.
      return super.clone();
    }
    catch(CloneNotSupportedException ex)
    {
      StringUtils.logError(ex.getMessage());
      return null;
    }
  }
  
  /**
   * Fills the section only when it is null or empty; a section that is already set is kept.
   */
  public void resetSection() { if (StringUtils.isEmpty(m_section)) m_section = defaultSection; }
  
  public ScannerSortList getOrCreateSortList()
  {
    // Created lazily so callers can add sort items without a null check; once created, the same
    // list is returned on every call.
    if (m_sortList == null)
      m_sortList = new ScannerSortList();
    return m_sortList;
  }
  
  @Override
  public String toString()
  {
    return "Column {id=" + getColId() + "; name=" + getName() + "; displayType=" + getDisplayType() + "}";
  }
}
