package scanner.sidecar.vehicle;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * One key of a scanner sort: the column sorted by, the scan's sort order code and the direction.
 */
public class ScannerSort implements DontObfuscate
{
  private int m_columnId;
  private String m_order;
  private SortType m_type;

  /** For the settings reader, which fills the fields afterwards. */
  public ScannerSort()
  {
    this(0, null, SortType.NO_SORT);
  }

  public ScannerSort(int columnId, String order, SortType type)
  {
    m_columnId = columnId;
    m_order = order;
    m_type = type;
  }

  public int getColumnId() { return m_columnId; }
  public String getOrder() { return m_order; }
  public SortType getType() { return m_type; }

  @Override
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ScannerSort))
      return false;
    ScannerSort sort = (ScannerSort) other;
    return m_columnId == sort.m_columnId && m_type == sort.m_type && StringUtils.areEqual(m_order, sort.m_order);
  }

  @Override
  public int hashCode()
  {
    return 31 * m_columnId + (m_type == null ? 0 : m_type.hashCode());
  }

  @Override
  public String toString()
  {
    return "ScannerSort {col=" + m_columnId + "; order=" + m_order + "; type=" + m_type + "}";
  }
}
