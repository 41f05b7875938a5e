/*
 * Holds the export options: the column set and symbol form, the separator, the header flag, the
 * target file and an optional list of column ids. Each setter for an enum or the separator
 * replaces null with a fixed default, so those getters do not return null after a setter has run.
 * The column list is copied both when it goes in and when it comes out.
 */
package belvalio;

import java.io.Serializable;

/** Export settings kept with the user's settings: column set, symbol form, separator and header. */
public class BaseExportSettings implements IExportSettings, Serializable
{
  private static final long serialVersionUID = 1L;

  public static final String DEFAULT_SEPARATOR = ",";

  private ExportType m_exportType = ExportType.DEFAULT;
  private ExportedSymbol m_exportedSymbol = ExportedSymbol.UNDERLYING;
  private String m_separator = DEFAULT_SEPARATOR;
  private boolean m_includeHeader = true;
  private String m_exportFileName;

  @Override
  public ExportType getExportType()
  {
    return m_exportType;
  }

  @Override
  public void setExportType(ExportType type)
  {
    // A null argument falls back to DEFAULT, and the same pattern holds for the exported symbol
    // below.
    m_exportType = type != null ? type : ExportType.DEFAULT;
  }

  @Override
  public ExportedSymbol getExportedSymbol()
  {
    return m_exportedSymbol;
  }

  @Override
  public void setExportedSymbol(ExportedSymbol symbol)
  {
    m_exportedSymbol = symbol != null ? symbol : ExportedSymbol.UNDERLYING;
  }

  @Override
  public String getSeparator()
  {
    return m_separator;
  }

  @Override
  public void setSeparator(String separator)
  {
    // Both null and "" become ",". A blank such as " " is not empty, so it is kept as the
    // separator.
    m_separator = separator != null && !separator.isEmpty() ? separator : DEFAULT_SEPARATOR;
  }

  @Override
  public boolean isIncludeHeader()
  {
    return m_includeHeader;
  }

  @Override
  public void setIncludeHeader(boolean includeHeader)
  {
    m_includeHeader = includeHeader;
  }

  public String getExportFileName()
  {
    return m_exportFileName;
  }

  /** File the next export writes to. */
  public void setExportFileName(String fileName)
  {
    m_exportFileName = fileName;
  }

  private java.util.List<Integer> m_columns;

  /** The ids of the columns an export can write, in order; empty for the default ones. */
  public java.util.List<Integer> getColumns()
  {
    // This returns a new list on every call, so changes made by the caller do not reach the stored
    // ids. A stored null comes back as an empty list.
    return m_columns == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(m_columns);
  }

  public void setColumns(java.util.List<Integer> columnIds)
  {
    // The given list is copied, while null is stored as null, which getColumns reports as empty.
    m_columns = columnIds == null ? null : new java.util.ArrayList<>(columnIds);
  }

  /** Takes the other settings' values. */
  public void copyFrom(BaseExportSettings source)
  {
    // The export file name is not part of the copy and keeps its current value. The columns go
    // through setColumns, so the two objects do not share a list.
    m_exportType = source.m_exportType;
    m_exportedSymbol = source.m_exportedSymbol;
    m_separator = source.m_separator;
    m_includeHeader = source.m_includeHeader;
    setColumns(source.m_columns);
  }
}
